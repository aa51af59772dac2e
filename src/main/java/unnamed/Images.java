package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Image loading and recolouring, and the game's random numbers.
 */
public final class Images {
	private static final Random	random = new Random();

	/**
	 * @return the image /name.png, or null when it can't be read
	 */
	public static Image load(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			System.out.println("Images.load() " + name + " " + e);
			return null;
		}
	}

	/**
	 * @return 0 to n - 1
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * A copy of the image in one hue: each pixel's brightness, scaled by brightness percent,
	 * with the given hue (degrees) and saturation (percent). The alpha is kept.
	 */
	public static Image adjust(Image image, int hue, int saturation, int brightness) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		int sector = hue / 60 % 6;
		for (int i = 0; i < rgb.length; i++) {
			int p = rgb[i];
			int v = Math.min(255, Math.max(p >> 16 & 255, Math.max(p >> 8 & 255, p & 255)) * brightness / 100);
			int min = v * (100 - saturation) / 100;
			int f = hue % 60 * (v - min) / 60;
			// red, green and blue for each sector of the hue circle
			int[] c = { v, v - f, min, min, min + f, v,
						min + f, v, v, v - f, min, min,
						min, min, min + f, v, v, v - f };
			rgb[i] = (p & 0xff000000) | c[sector] << 16 | c[6 + sector] << 8 | c[12 + sector];
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
}
