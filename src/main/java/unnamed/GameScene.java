/*
 * Holds one level's Board and sits between it and the game's shared static state: per-level
 * cleared flags and best scores, the trial count, add-on unlock flags, tip flags and tutorial
 * state. Input, update, paint and layout calls are passed straight to the board, while menu flows
 * set M.screenMode and an M.instance state code and then open a question, choice or info dialog
 * through M.screens. showSuggestion cycles through offers using hint indices kept in M, and
 * showTutorialTip builds TutorialScreen pages before startTutorial snapshots the board and
 * switches screens. destroy waits on two idle flags that only updateBoard and paintBoard clear.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.zwierzaki.M;

public final class GameScene extends Scene {
	/**
	 * Starts at 41; the constructor refills it only once it has reached 0, and awardMedal adds
	 * bonus trials to it.
	 */
	public static int						trialCount		= 41;

	/**
	* scores for each board completed - indices are same as with <CODE>levelCleared</CODE>
	*/
	public static int[]						bestScores = new int[ 50 ];

	/**
	* levels that have been completed.  Indices are same as with <CODE>bestScores</CODE>.
	*/
	public static int[]						levelCleared = new int[50];

	public static int[]						slotBuffer	= new int[100];

	/**
	 * Six slots created by openPetMenu, where slot 0 gets the OK icon; selectAddOn fills slots 1
	 * to 5, which are indexed by M.selectedAddOn.
	 */
	public Image[]							menuIcons;

	/**
	 * When true, both hint rotations in showSuggestion skip index 0, the offer to replay with the
	 * last shot's launcher position.
	 */
	public static boolean					advancedMode = false;

	public static boolean					tutorialDone = false;

	/**
	 * Cleared together with bulletTimeUnlocked and trajectoryUnlocked by resetFlags, so these
	 * three unlocks last only for the current scene.
	 */
	public static boolean					controlUnlocked;
	public static boolean					bulletTimeUnlocked;
	public static boolean					trajectoryUnlocked;
	public static boolean					hintPending; 		// = false
	/**
	 * When true, board hint index 2 (buy unlimited pets) is skipped by wrapping back to 0.
	 */
	public static boolean					infiniteUnlocked;
	public static boolean					extraFlag; 		// = false
	
	
	/**
	 * These tip flags start true, and showTutorialTip clears each one when it handles that tip, so
	 * every tip is queued at most once while the flags keep their values.
	 */
	public static boolean					bunnyTipPending = true;
	public static boolean					turtleTipPending = true;
	public static boolean					wiewioraTipPending = true;
	public static boolean					hedgehogTipPending = true;
	public static boolean					trajectoryTipPending = true;
	public static boolean					bulletTimeTipPending = true;
	public static boolean					controlTipPending = true;
	
	/**
	 * showSuggestion category 0 and openPetMenu only go ahead while this is false, or while
	 * tutorialState is 12 or 8 respectively.
	 */
	public static boolean							tutorialActive = true;
	public static boolean							hintShown = false;
	public static int								tutorialState = 0;
	public static boolean							paused = false;
	
	/**
	* the board
	*/
	public Board							board;
	private TutorialScreen					tutorialScreen;
	public static boolean					loading;
	public static int						frameCount = 0;
	/**
	 * Volatile, so the spinning loop in destroy sees writes from the threads running updateBoard
	 * and paintBoard; each flag is false only while its method is running.
	 */
	private volatile boolean				logicIdle = true;
	private volatile boolean				paintIdle = true;
	/**
	 * Set by updateAddOnHintIndex and read by showSuggestion category 0 to choose between the two
	 * burn questions.
	 */
	private int								remainingPets;


	/**
	 * A level number with remainder 1 after division by 10 (1, 11, 21…) refills the trial count to
	 * 4, and any other level refills it to 1. resetFlags must run after the Board is created
	 * because it calls board.setAddOnsActive.
	 */
	public GameScene() {
		
		if( trialCount == 0 ) {
			if( M.currentLevel % 10 == 1 ) {
				trialCount = 4;
			} else {
				trialCount = 1;
			}
		}
		GameScene.loading = false;
		this.board = new Board( this, M.currentLevel );
		resetFlags();
		M.softKeys.setLeftLabel(null);
		M.softKeys.setRightLabel(null);
	}
	/**
	 * Medals 1, 2 and 3 add 5, 3 and 1 trials, and any other value adds 0. For example, trialCount
	 * 2 with medal 2 becomes 5 before M.saveProgress is called.
	 */
	protected static boolean awardMedal(int previousMedal, int medal) {
		int bonusTrials;
		String trialsText;
		String medalName;
		// Awards only when previousMedal is 0 or less, or 4 or more. Returns true only when a medal
		// message was shown.
		if(( previousMedal <= 0 ) || ( previousMedal >= 4 )) {
			switch (medal) {
				case 1:
					bonusTrials = 5;
					medalName = "gold";
					trialsText = "additional trials !";
					break;
				case 2:
					bonusTrials = 3;
					medalName = "silver";
					trialsText = "Additional trials!";
					break;
				case 3:
					bonusTrials = 1;
					medalName = "bronze";
					trialsText = "additional test !";
					break;
				default:
					bonusTrials = 0;
					medalName = "hujowego";
					trialsText = "Criminal dick .";
					break;
			}
			trialCount += bonusTrials;
			M.screenMode = 4;
			M.instance.setState(4124);
			M.saveProgress();
			M.screens.showMessage(
"Congratulations !  for winning" + medalName
+ "receive a medal" + bonusTrials
+ trialsText);
		return true;
		}
		return false;
	}
	public final Image getBoardImage(){
		return this.board.boardImage;
	}
	
	/**
	 * Clears each icon slot before dropping the array, then also releases the board's images;
	 * selectAddOn needs openPetMenu to recreate menuIcons afterwards.
	 */
	public final void releaseImages(){
		if( this.menuIcons != null ) {
			for( int i=0; i < this.menuIcons.length; ++i )
			{
				this.menuIcons[i] = null;
			}
		}
		this.menuIcons = null;
		this.board.releaseImages();
		}
	
	/**
	 * Counts the true entries of board.usedPets to get remainingPets (petCount minus used), then
	 * moves M.addOnHintIndex forward past offers that don't apply. With more than one pet left,
	 * indices above 1 drop to 0 and advanced mode lifts 0 to 1. While the tutorial is active, the
	 * index is forced to 1 first.
	 */
	private void updateAddOnHintIndex(){
		if( GameScene.tutorialActive ) {
			M.addOnHintIndex = 1;
		}
		int usedCount = 0;
		for (int i = 0; i < this.board.usedPets.length; i++) {
			if (this.board.usedPets[i]) {
				++usedCount;
			}
		}
		remainingPets = this.board.petCount - usedCount;
		if( this.remainingPets > 1 ) {
			if( M.addOnHintIndex > 1 ) {
				M.addOnHintIndex = 0;
			}
			// advanced mode: burn the first pet
			if((M.addOnHintIndex == 0) && advancedMode) {
				M.addOnHintIndex = 1;
				return;
			}
		} else if( this.remainingPets < 2 ) {
			if((M.addOnHintIndex == 0) && advancedMode) {
				++M.addOnHintIndex;
			}
			// The checks run in order on the same index, so one call can skip several steps. Index
			// 1 with usedPets[0] set, and bullet time, trajectory and control all unlocked, goes
			// 2, then 3, then 4, and ends at 0.
			if( ( M.addOnHintIndex == 1 ) && (this.remainingPets < 2) && (this.board.usedPets[0]) ) {
				++M.addOnHintIndex;
			}
			// Bullet time is skipped when it is already unlocked or when the current pet type is
			// 1.
			if((M.addOnHintIndex == 2) && ((bulletTimeUnlocked) || (this.board.currentPet == 1)) ) {
				++M.addOnHintIndex;
			}
			if( ( M.addOnHintIndex == 3 ) && (trajectoryUnlocked) ) {
				++M.addOnHintIndex;
			}
			if( ( M.addOnHintIndex == 4 ) && (controlUnlocked) ) {
				M.addOnHintIndex = 0;
			}
		}
	}


	/**
	 * @param category category of suggestion
	 * 
	 * @param subState substate of the given category
	 */
	public final void showSuggestion(int category, int subState) {
		// Category picks the offer family and subState picks a specific question where the
		// category needs one. Every path that shows something first sets M.screenMode to 4 and an
		// M.instance state code.
		switch( category ) {
			case 0:
				// Equivalent to tutorialActive && tutorialState != 12, so during the tutorial
				// add-on offers appear only in state 12.
				if ((tutorialActive) && ((!tutorialActive) || (tutorialState != 12))) {
					return;
				}
				// add-ons for the current pet
				updateAddOnHintIndex();
				// In advanced mode an index of 0 is recomputed once more. If it is still 0, the
				// message is shown and the method returns before the Config.menuPending reset at
				// the end.
				if((M.addOnHintIndex == 0) && advancedMode) {
					updateAddOnHintIndex();
					if(M.addOnHintIndex == 0) {
						M.screens.showMessage("You have all the add-ons for your pet .  Shoot !");
						M.instance.refresh();
						return;
					}
				}
				M.screenMode = 4;
				this.board.setState(16, -1);
				switch( M.addOnHintIndex ) {
					case 0:
						M.instance.setState(4103);
						M.screens.showQuestion(
"Do you want to play memorizing the position of the launcher with the last shot ?",
Config.yesNo);
						break;
					case 1:
						// burn the pets
						if( this.remainingPets > 1) {
							M.instance.setState(4113);
							M.selectedPet = this.board.currentPet;
							M.screens.showQuestion(
"",
Config.yesNo);
							// The fire image is loaded once and cached on the board, where
							// applyFire picks it up later.
							if( this.board.fireImage == null ) {
								this.board.fireImage = Images.load("fire");
							}
							M.screens.dialog.setContent(
"Do we have to set fire to animals under the launcher and increase their destructive power ?",
this.board.fireImage);
						} else {
							M.instance.setState( 4098 );
							M.selectedPet = this.board.currentPet;
							M.screens.showQuestion(
"Do we have to burn your pet to increase its force of destruction ?",
Config.yesNo);
						}
						break;
					case 2:
						// bullet time
						M.instance.setState(4099);
						M.selectedPet = this.board.currentPet;
						M.screens.showQuestion(
"Do we have to buy bullet -time on this shot ?",
Config.yesNo);
						break;
					case 3:
						// show trajectory
						M.instance.setState(4101);
						M.selectedPet = this.board.currentPet;
						M.screens.showQuestion(
"Do you want to see the trajectory for the next shot ?",
Config.yesNo);
						break;
					case 4:
						// remote control
						M.instance.setState(4100);
						M.selectedPet = this.board.currentPet;
						M.screens.showQuestion(
"Do we have to buy control of this shot ?",
Config.yesNo);
						break;
					default:
						M.screens.showMessage( "You have all the add-ons for your pet .  Shoot !" );
				}
				// Moves the rotation on for the next call: 0 to 3 go up by one and 4 or more wraps
				// to 0. The next call's updateAddOnHintIndex then skips whatever doesn't apply.
				M.addOnHintIndex = ( M.addOnHintIndex > 3 ) ? 0 : (M.addOnHintIndex + 1);
				M.instance.refresh();
				break;
			case 1:
				// board suggestions
				M.screenMode = 4;
				// Saved here so that returnFromMenu can restore Board.timeScale once the dialog
				// closes.
				Board.savedTimeScale = Board.timeScale;
				// In advanced mode with infinite pets unlocked, index 2 wraps to 0 and the second
				// check then lifts it to 1, so only offer 1 can be shown.
				if( (M.boardHintIndex == 0 ) && advancedMode) {
					++M.boardHintIndex;
				}
				if( ( M.boardHintIndex == 2 ) && infiniteUnlocked ) {
					M.boardHintIndex = 0;
				}
				if( (M.boardHintIndex == 0) && advancedMode) {
					++M.boardHintIndex;
				}
				switch( M.boardHintIndex ) {
					case 0:
						M.instance.setState( 4103 );
						M.screens.showQuestion(
"Do you want to play memorizing the position of the launcher with the last shot ?",
Config.yesNo);
						break;
					case 1:
						M.instance.setState( 4104 );
						M.screens.showQuestion(
"Do you want to subtract bears half of their life and end up with them?",
Config.yesNo);
						break;
					case 2:
						// buy unlimited pets
						M.instance.setState( 4110 );
						M.screens.showQuestion(
"Dokup infinite number of pets : turtles , rabbits and skunks !",
Config.yesNo);
						break;
				}
				// The board rotation runs 0, 1, 2 and back to 0.
				M.boardHintIndex = ( M.boardHintIndex > 1 ) ? 0 : (M.boardHintIndex + 1);
				M.instance.refresh();
				break;
			case 2:
				// earthquake or meteor shower suggestions
				M.screenMode = 4;
				// The disaster index alternates between 0 and 1; any other value throws before the
				// index is updated.
				switch( M.disasterHintIndex ) {
					case 0:
						// earthquake
						M.instance.setState( 4107 );
						M.screens.showQuestion(
"Those remained one pet , and more than one bear to compaction . Do you want to trigger an earthquake ?",
Config.yesNo);
						break;
					case 1:
						// meteor shower
						M.instance.setState( 4108 );
						M.screens.showQuestion(
"Those remained one pet , and more than one bear to compaction . Do you want to bring a meteor shower ?",
Config.yesNo);
						break;
					default:
						throw new Error( "Scene.showSuggestion() " + category + " " + M.disasterHintIndex );
				}
				M.disasterHintIndex = ( M.disasterHintIndex > 0 ) ? 0 : (M.disasterHintIndex + 1);
				M.instance.refresh();
				break;
			case 3:
				// buy more pets or skip the board
				M.screenMode = 4;
				Board.savedTimeScale = Board.timeScale;
				// The skip offer (4106) becomes the buy offer (4105) on level 50 or when this
				// level's levelCleared entry is between 1 and 3. Levels are numbered from 1, hence
				// the -1. For example, level 7 with levelCleared[6] equal to 1 shows 4105.
				if( (subState == 4106) && 
					(((GameScene.levelCleared[M.currentLevel-1] > 0) && (GameScene.levelCleared[M.currentLevel-1] < 4)) || (M.currentLevel == 50)) ) {
					subState = 4105;
				}
				switch( subState ) {
					case 4105:
						M.instance.setState( 4105 );
						M.screens.showQuestion(
"Do not let them just grin , dokup set of critters and finish work, you want to ?",
Config.yesNo);
						break;
					case 4106:
						M.instance.setState( 4106 );
						M.screens.showQuestion(
"You want to avoid this board ?",
Config.yesNo);
						break;
					default:
						throw new Error( "Scene.showSuggestion() " + category + " " + M.restartHintIndex );
				}
				Config.menuPending = false;
				break;
			case 4:
				// suggestions after a win
				M.screenMode = 4;
				// A subState other than 4109 or 4111 shows nothing, but menuPending is still
				// cleared.
				switch( subState ) {
					case 4109:
						M.instance.setState(4109);
						M.screens.showQuestion(
"You win !  Do you want to buy \n4 hedgehogs + \n"
+ "3 wiewi\u00f3ry and further smash the blocks to score maximum points ?",
Config.yesNo);
						break;
					case 4111:
						M.instance.setState(4111);
						M.screens.showQuestion(
"You win !  Were you even pets ! Do you want to continue smash blocks to earn maximum points ?",
Config.yesNo);
						break;
				}
				Config.menuPending = false;
				break;
			default:
				// single suggestion selected by subState
				M.screenMode = 4;
				// Each known subState clears menuPending and returns; falling out of the switch
				// means the subState is unknown and an Error is thrown.
				switch( subState ) {
					case 4107:
						M.instance.setState( 4107 );
						M.screens.showQuestion("Do you want to trigger an earthquake ?",
							Config.yesNo);
						Config.menuPending = false;
						return;
					case 4108:
						M.instance.setState(4108);
						M.screens.showQuestion("Do you want to bring a meteor shower ?",
							Config.yesNo);
						Config.menuPending = false;
						return;
					case 4101:
						M.instance.setState(4101);
						M.screens.showQuestion("Do you want to see the trajectory for the next shot ?",
							Config.yesNo);
						Config.menuPending = false;
						return;
					case 4112:
						M.instance.setState(4112);
						M.screens.showQuestion("Do you want to win the gold medal and get maximum points ?",
							Config.yesNo);
						Config.menuPending = false;
						return;
				}
				throw new Error( "Scene.showSuggestion(): Illegal subState=" + subState );
		}
		// Reached by categories 0 to 4, except for the two early returns in category 0.
		Config.menuPending = false;
	}
	/**
	 * State 13 is set before startTutorial, so the tutorial resumes from that state.
	 */
	public final void resetTutorial(){
		GameScene.tutorialActive = true;
		GameScene.tutorialState = 13;
		startTutorial();
	}
	public final void updateBoard() {
		this.logicIdle = false;
		this.board.update();
		this.logicIdle = true;
	}
	/**
	 * In states 4120 and 4121 (pet and add-on selection), the board is painted with its last flag
	 * false and the soft keys are drawn on top.
	 */
	public final void paintBoard(Graphics g){
		this.paintIdle = false;
		if( M.state != 4121 && M.state != 4120 )
		{
			this.board.paint(g, true, true);
		} else {
			this.board.paint(g, true, false);
			M.softKeys.paint(g);
		}
		this.paintIdle = true;
	}


	public final void handlePress( int x, int y ) {
		this.board.pointerPressed(x, y);
	}
	public final void handleDrag( int x, int y ) {
		this.board.pointerDragged(x, y);
	}
	/**
	 * A click is handled exactly like a press; there is no separate release step.
	 */
	public final void handleClick( int x, int y ) {
		handlePress( x, y );
	}
	/**
	 * Spins until both flags are true, so the board is never torn down while updateBoard or
	 * paintBoard is running. Both flags are true until the method that clears one starts.
	 */
	public final void destroy() {
		// wait until logic and paint are idle
		while((!this.logicIdle) || (!this.paintIdle)) {
		}
		// board is null afterwards, so every method here that uses board throws
		// NullPointerException; destroy has to be the last call on the scene.
		this.board.destroy();
		this.board = null;
		// The tutorial screen is released only while the tutorial is active.
		if((tutorialActive) && (tutorialScreen != null) )
			tutorialScreen.release();
		System.gc();
	}
	/**
	 * Config.menuPending is set before the menu opens, and the showSuggestion paths clear it
	 * again.
	 */
	public static void openLaunchPrompt(){
		Config.menuPending = true;
		M.instance.openMenu(2, 2062);
	}	
	/**
	 * While the tutorial is active, opening this menu sends tutorialState back to 0.
	 */
	public static void openMenuPrompt(){
		if( GameScene.tutorialActive ) {
			GameScene.tutorialState = 0;
		}
		Config.menuPending = true;
		M.instance.openMenu(2, 2061);
	}
	
	/**
	 * In state 4120, info is shown only when M.selectedPet is a valid petImages index. The else at
	 * the end of that block belongs to the state 4120 test, so the add-on branch runs in state
	 * 4121 and skips index 0, the OK icon.
	 */
	public final void showAddOnHint()
	{
	  if( M.state == 4121 || M.state == 4120 ) // pet or add-on selection
	  {
	        if( M.state == 4120 ) // pet selection
	        {
	          if( M.selectedPet >= 0 && M.selectedPet < this.board.petImages.length )
	          {
	            M.screens.hideDialog( );
				M.instance.setState( 4122 );
				M.screens.showInfo( this.getPetImage( M.selectedPet ), M.petDescriptions[M.selectedPet] );
	          }
	        } else // add-on selection

	        if(M.selectedAddOn > 0)
	        {
				M.screens.hideDialog();
				M.instance.setState( 4123 );
				M.screens.showInfo( this.menuIcons[M.selectedAddOn], M.addOnDescriptions[M.selectedAddOn] );
	        }
	  } else
	  {
	    this.board.showHint( );
	  }
	}
	/**
	 * Board state updates are held back while either selection dialog is open.
	 */
	public final void updateBoardState(){
		if( M.state != 4121 && M.state != 4120 ) // not in pet or add-on selection
		{
			this.board.updateState();
		}
	}
	public final Image getPetImage(int i){
		return this.board.petImages[i];
	}
	public final boolean isPetUsable(int index){
		return this.board.isPetUsable(index);
	}
	public final int getPetAmount(int i){
		return this.board.petAmounts[i];
	}
	public final int getPetType(){
		return this.board.currentPet;
	}
	public final void refreshBoard() {
		this.board.refresh();
	}
	public final void layoutBoard(int width, int height, boolean hud, boolean redraw){
		this.board.layout(width, height, hud, redraw);
	}
	/**
	 * loadCells runs first, so the returned cells belong to the requested level.
	 */
	public final int[] getBoardCells(int level){
		this.board.loadCells(level);
		return this.board.getCells();
	}
	/**
	 * The reverse of resetFlags for bullet time: it sets the flag and turns the board's add-ons
	 * on.
	 */
	public final void enableBulletTime(){
		GameScene.bulletTimeUnlocked = true;
		this.board.setAddOnsActive(true);
	}
	public final void resetBoard(){
		this.board.reset();
	}
	/**
	 * Uses the cached fire image when there is one; otherwise it loads a fresh image for this call
	 * without caching it on the board.
	 */
	public final void applyFire(int type){
		if( this.board.fireImage != null )
		{
			this.board.applyFire(this.board.fireImage, type );
		} else
		{
			this.board.applyFire( Images.load( "fire" ), type );
		}
	}
	/**
	 * Shot images are loaded only on first use, before the board changes state.
	 */
	public final void prepareShot(int state){
		if (this.board.shotImages == null) {
			this.board.loadShotImages(false);
		}
		this.board.setState(state, -1);
	}
	/**
	 * Queues the pending pet tip for types 0, 2, 3 or 4 (other types add none), plus each unlocked
	 * add-on tip still pending, so at most four entries are used. For example, type 3 with the
	 * hedgehog tip pending and trajectory unlocked and pending gives two pages. Returns true only
	 * when at least one page was queued.
	 */
	public final boolean showTutorialTip(int type){
		String[] tips = new String[10];
		int count = 0;
		switch( type ) {
			case 0:
				// wiewiora
				if( GameScene.wiewioraTipPending ) {
					tips[count++]=   "Wiewi\u00f3ra Scrat is a light bomber . Dropped it at the right time ( pressing FIRE ) cone can cause serious \n" +
"damage.  Tip : You can always use wiewi\u00f3ry as suicide bombers and fly into it without dropping cones at the weakest point of the structure , " +
"effect the same as when it dropped , and sometimes even better.";
					}
					GameScene.wiewioraTipPending	=	false;
				break;
			case 2:
				// turtle
				if( GameScene.turtleTipPending ) {
					tips[count++] = 
"TURTLE Tortoise, by the power that it owns, is like a battering ram . Pressing FIRE works on him like an afterburner" +
" and accelerates it to a speed of 600 individuals contractual .  In contrast to the rabbit, turtle does not change the direction of \n" +
"flight.  Tip : Launch the turtle at a high angle and acceleration him when he begins to fall , it's a pretty good idea , but not always :)" + 
" PS This technique is called \" flight dive ,\" and the same eye of an ostrich is bigger than the entire hummingbird .";
				}
					GameScene.turtleTipPending = false;
				break;
			case 3:
				// hedgehog
				if( GameScene.hedgehogTipPending ) {
					tips[count++] = "HEDGEHOG Hedgehog is the most devastating pet in the game. Salvo fired by pressing the FIRE spikes ," +
" depending on the height at which it is located, may have a scattering of very large or very small, it depends on you.  His bombing of the U.S. " +
"is like the smell of napalm in the morning . Tip : hedgehog , as Americans , do not need any advice.";
				}
				GameScene.hedgehogTipPending = false;
				break;
			case 4:
				// bunny
				if( GameScene.bunnyTipPending ) {
					tips[count++] =  "BUNNY Bunny has a very unique ability . "+
" When you press the FIRE during its flight , choose a bear next to the compactness and speed down in his direction as remotely guided missile on \n" +
"target .  Tip : Bunny does not increase the speed , and the only changes direction , so you have to press the FIRE when it is already close to one of " +
"the goals , otherwise you just fall.";
				}
				GameScene.bunnyTipPending = false;
				break;
		}
		
		if(( GameScene.trajectoryUnlocked ) && ( GameScene.trajectoryTipPending ))
		{
			tips[count++] = "TRAJECTORY When you subscribe you will see the trajectory of the trajectory of a pet" +
" even before its launching . Shortly after my disappearance will be moved to the first bear, and appears on the screen launcher .  " +
"As a result, you see , what you aim .";
			GameScene.trajectoryTipPending = false;
		}
		if(( GameScene.bulletTimeUnlocked ) && ( GameScene.bulletTimeTipPending ))
		{
			tips[count++] = "BULLET -TIME Bullet - time is the allowance provided for all pets with power . "+
" In this mode, time slows down more than three times , which certainly have appreciated your girlfriend :) Use it to unleash the power of your " +
"pet in the most appropriate time , you will have really a lot of time to properly select .";
			GameScene.bulletTimeTipPending = false;
		}
		if(( GameScene.controlUnlocked ) && ( GameScene.controlTipPending ))
		{
			tips[count++] = "CONTROL When you subscribe , you can take control of the control on the flight pet. "+
" Control it using the LEFT - RIGHT and UP - DOWN .  The moment you touch the first block or the first bear lose control pet ! Remember, this is very important" +
" ! Before you lose control , try to yes przycelowa\u0107 to inflict as much damage !";
			GameScene.controlTipPending = false;
		}
		if( count > 0 )
		{
			// The array is sized to count, so TutorialScreen.pages holds no null entries.
			TutorialScreen.pages = new String[count];
			for (int i = 0; i < count; i++) {
				TutorialScreen.pages[i] = tips[i];
				tips[i] = null;
				}
			M.saveProgress();
			GameScene.tutorialActive = true;
			this.startTutorial();
			// The first page is set after startTutorial has switched screens.
			TutorialScreen.currentPage = TutorialScreen.pages[0];
			TutorialScreen.pageIndex = 0;
			return true;
		}
		TutorialScreen.currentPage = null;
		return false;
	}
	/**
	 * Creates the TutorialScreen only once but refreshes its area on every call. A full-screen
	 * snapshot is taken, and the board is drawn into it and paused only when this scene is the
	 * current screen. If memory runs out, the snapshot stays null, the error is stored in
	 * Config.memoryError, and the tutorial still opens.
	 */
	public final void startTutorial(){
		System.out.println( "Game.startTutorial()" );
		if( this.tutorialScreen == null )
		{
			this.tutorialScreen = new TutorialScreen( this, this.board.tutorialArea );
		}
		M.screens.beginTransition( );
		Screen midletScreen = M.screens.getCurrentScreen( );
		try
		{
			this.tutorialScreen.snapshot = Image.createImage( Config.screenWidth, Config.screenHeight );
			if( midletScreen == this )
			{
				this.board.paint(this.tutorialScreen.snapshot.getGraphics(), true, false);
			}
		} catch( OutOfMemoryError e )
		{
			System.gc( );
			this.tutorialScreen.snapshot = null;
			Config.memoryError = e;
		}
		if( midletScreen == this )
		{
			this.board.pause( );
		}
		this.tutorialScreen.setArea( this.board.tutorialArea );
		this.tutorialScreen.setMargin( 18 );
		M.screens.setScreen( this.tutorialScreen );
	}
	
	/**
	 * Uses the same tutorial guard as showSuggestion category 0, but passes only in tutorialState
	 * 8. menuIcons is recreated on every call; if loading fails for lack of memory, slot 0 stays
	 * null.
	 */
	public final boolean openPetMenu(){
		if( (GameScene.tutorialActive) &&
			((!GameScene.tutorialActive)
			|| (GameScene.tutorialState != 8)) ) {
			return false;
		}
		this.menuIcons = new Image[6];
		this.board.resetLauncher( );
		try
		{
			this.menuIcons[0] = Images.load( "menuIconOk" );
		} catch( OutOfMemoryError e )
		{}
		Board.savedTimeScale = Board.timeScale;
		M.screenMode = 4;
		M.instance.setState(4120);
		// start at a random pet that can be shot
		int[] petAmounts = this.board.petAmounts;
		// Candidates are the indices whose petAmounts entry is above 0. If there are none, the current
		// pet is preselected instead.
		int[] usableSlots = new int[ petAmounts.length ];
		int slotsCount = 0;
		// For example, petAmounts {0, 2, 0, 1} gives candidates 1 and 3, and slotsCount 2 is
		// passed to Images.randomInt to pick one of them.
		for( int i = 0; i < petAmounts.length; ++i ) {
			if( petAmounts[i] > 0 ) {
				usableSlots[slotsCount++] = i;
			}
		}
		if( slotsCount == 0 ) {
			M.selectedPet = this.board.currentPet;
		} else {
			M.selectedPet = usableSlots[ Images.randomInt( slotsCount ) ];
		}
		M.screens.showChoice(this.board.petImages[M.selectedPet],
"Choose a pet to \nshot :",
Config.petChoice);
		M.screens.dialog.selection = M.selectedPet;
		M.screens.dialog.setListener(this);
		M.softKeys.setLeftLabel("INFO");
		M.softKeys.setRightLabel(null);
		M.screens.redraw();

		return true;
	}
	public final void resetFlags() {
		GameScene.bulletTimeUnlocked = false;
		GameScene.controlUnlocked = false;
		GameScene.trajectoryUnlocked = false;
		this.board.setAddOnsActive(false);
	}
	/**
	 * startBonusRound and startSpecialRound differ only in the mode passed to board.startMode, 15
	 * or 14.
	 */
	public final void startBonusRound(){
		M.screenMode = 3;
		M.instance.setState(0);
		board.startMode( 15 );
		board.setPaused(false);
	}
	public final void startSpecialRound(){
		M.screenMode = 3;
		M.instance.setState(0);
		board.startMode( 14 );
		board.setPaused(false);
	}
	/**
	 * The new level is saved through M.saveProgress before the board loads it.
	 */
	public final void selectLevel(int level){
		M.screenMode = 3;
		M.instance.setState(0);
		M.currentLevel = level;
		M.saveProgress();
		board.loadLevel(M.currentLevel );
	}
	/**
	 * The level changes only when the current level is not a multiple of 10, and it is capped at
	 * 50. For example, current level 7 with level 60 gives 50, while current level 10 stays 10.
	 * State 9 needs Progress.status 0 and either more than one pet or one pet plus an extra pet;
	 * any other case gets state 10.
	 */
	public final void startLevel(int level){
		M.screenMode = 3;
		M.instance.setState(0);
		if( M.currentLevel % 10 != 0 )
		{
			M.currentLevel = Math.min( level, 50 );
		} 
		if(( Progress.status == 0 ) 
			&& ((board.petCount > 1) || ((board.petCount > 0) 
					&& (board.hasExtraPet))) )
		{
			this.board.setState( 9, -1 );
		} else
		{
			this.board.setState( 10, -1 );
		}
	}
	/**
	 * Marks the level as cleared with 1, which falls in the 1 to 3 range that showSuggestion
	 * category 3 tests. The best score keeps the maximum, so a score of 800 against a best of 1200
	 * leaves 1200.
	 */
	public final void finishLevel()
	{
		M.screenMode = 3;
		M.instance.setState(0);
		levelCleared[M.currentLevel - 1] = 1;
		bestScores[M.currentLevel - 1] = Math.max( this.board.score, bestScores[M.currentLevel - 1] );
		this.board.medalImage = Images.adjust( Images.load( "resultMedal" ), 48, 100, 120 );
		this.board.medal = 1;
		this.board.displayedScore = this.board.score;
		this.board.scoreChars = Integer.toString(this.board.displayedScore).toCharArray();
		Progress.status = 0;
		this.board.setState( 10, -1 );
	}
	/**
	 * With more than one pet left, the shot is reset and play goes back to state 2; otherwise the
	 * level is marked as not successful and moved to state 7.
	 */
	public final void retryLevel(){
		M.screenMode = 3;
		M.instance.setState(0);
		if( this.board.petCount > 1 )
		{
			this.board.resetShot( );
			this.board.setState( 2, -1 );
		} else
		{
			this.board.setSuccess( false );
			this.board.setState( 7, -1 );
		}
	}
	/**
	 * Same as restartBoard, except that it also resets the pets.
	 */
	public final void resetScene()
	{
		M.screenMode = 3;
		M.instance.setState(0);
		this.board.clearEffects( );
		this.board.resetPets( );
		this.board.resetShot( );
		this.board.resetLauncher( );
		this.board.restart( );
	}
	public final void restartBoard(){
		M.screenMode = 3;
		M.instance.setState(0);
		this.board.clearEffects( );
		this.board.resetShot( );
		this.board.resetLauncher( );
		this.board.restart( );
	}
	public final void advanceBoard(){
		M.screenMode = 3;
		M.instance.setState(0);
		this.board.nextPet( );
		this.board.setState( 2, -1 );
	}
	/**
	 * Restores the time scale saved when the menu or dialog opened, and reopens the tutorial if it
	 * is waiting in state 12.
	 */
	public final void returnFromMenu(){
		M.instance.setState(0);
		Board.timeScale = Board.savedTimeScale;
		if(( GameScene.tutorialActive ) && ( GameScene.tutorialState == 12 ))
		{
			this.startTutorial( );
		}
	}
	/**
	 * Writes into menuIcons, so openPetMenu must have run first. The board's images are released
	 * before the five icons load, and a memory failure leaves the later slots null. Pet 1
	 * preselects starting from index 2, and other pets start from index 1.
	 */
	public final void selectAddOn()
	{
		this.board.releaseImages();
		M.screenMode = 4;
		M.instance.setState( 4121 );
		try{
			this.menuIcons[1] = Images.load( "menuIconSandglass" );
			this.menuIcons[2] = Images.load( "menuIconArrows" );
			this.menuIcons[3] = Images.load( "menuIconAim" );
			this.menuIcons[4] = Images.load( "menuIconFire" );
			this.menuIcons[5] = Images.load( "menuIconInfinity" );
		} catch( OutOfMemoryError e )
		{}
		if( M.selectedPet == 1 )
		{
			M.selectedAddOn = 2 + Images.randomInt( 3 );
		} else
		{
			M.selectedAddOn = 1 + Images.randomInt( 4 );
		}
		M.screens.showChoice(this.menuIcons[M.selectedAddOn],
"Select the add-on you \nwant to use :",
Config.addOnChoice);
		
		M.screens.dialog.selection = M.selectedAddOn;
		M.screens.dialog.setListener(this);
	}
}
