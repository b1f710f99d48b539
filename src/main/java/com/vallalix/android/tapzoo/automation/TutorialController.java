/*
 * Drives the tutorial by recording the player's progress and showing the hint for the first
 * incomplete step. Game code calls the on... methods; each records a GameEvent through
 * recordEvent, which completes the step in PlayerState and may reset the dove's growth timer. As
 * an Observer of PlayerState, onChanged hides the dialog once all steps are done and otherwise
 * shows the matching hint. The welcome and revenue hints wait for OK through action objects that
 * call back onOkClicked. start registers the observer and refreshes the dialog; stop unregisters
 * it.
 */
package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.GrowingObject;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.ui.TutorialLayer;

public class TutorialController implements Observer {

  private ZooActivity activity;

  public TutorialController(ZooActivity act) {
    activity = act;
    // The tool selector's placed callback routes into selectAfterPlace on the tutorial held by the
    // game controller.
    act.getToolSelector().addPlacedCallback(new TutorialSelectRunnable(this, act));
  }

  /**
   * Completes the tutorial step and resets the dove's timer if needed.
   */
  private void recordEvent(GameEvent event) {
    // The step is completed before the timer check, so resetDoveTimer sees the state after this
    // event.
    progress().completeTutorial(event);
    resetDoveTimer();
  }

  private void showBuyDoveHint() {
    dialog().setText("Buy a White Dove by tapping\nthe menu button in the\nlower-right corner and selecting\nAnimals.");
  }

  private TutorialLayer dialog() {
    return activity.getGameScene().getTutorialLayer();
  }

  private void showPlaceDoveHint() {
    dialog().setText("Place the White Dove on the\nmap by dragging your finger\non the map. Double-tap when\nyou have it in the right position.");
  }

  private void showBuyAnotherHint() {
    dialog().setText("Buy another White Dove to put\nin the same pen.");
  }

  private void showBreedHint() {
    dialog().setText("Now that you have two White \nDoves, you can breed more from\nthe Nursery, in the main menu.\nTap the button in the lower-right,\nand select Nursery.");
  }

  private void showNeighborHint() {
    dialog().setText("Visit your neighbor by selecting\nNeighbor from the menu.");
  }

  private void showNeighborTourHint() {
    dialog().setText("Look around your neighbor's\nzoo by dragging the map with\nyour finger. Tap the button in\nthe lower-right when you are\ndone.");
  }

  private void showCoinHint() {
    dialog().setText("Tap on a shiny coin over an\nanimal to collect revenue\nfrom it.");
  }

  private void showTimerHint() {
    dialog().setText("Tap on an animal to see how\nmuch time is left until you can\ncollect revenue from it.");
  }

  private void showRevenueHint() {
    dialog().setText("More visitors will come to your\nkingdom if you have more\nanimals, and your animals make\nmoney over time.");
    TutorialLayer td = dialog();
    td.showOkButton();
    // The action hides the OK button and calls onOkClicked, which records this step.
    td.waitForOk(new LaterDialogOkAction(this, td));
  }

  private void showWelcome() {
    dialog().setText("Welcome to Tappily Ever After! \nBuild your kingdom by getting\nanimals and decorations and \ncollecting money from them.");
    TutorialLayer td = dialog();
    td.showOkButton();
    td.waitForOk(new FirstDialogOkAction(this, td));
  }

  /**
   * Returns the player's state.
   */
  protected PlayerState progress() {
    return activity.getGameController().getPlayer();
  }

  public void onGridObjectHarvested(GrowingObject gridObject) {
    // Non-ownable objects are skipped before the cast; an ownable object must be an AnimalCage, or
    // the cast throws ClassCastException.
    if (!gridObject.isOwnable()) return;
    if (!((AnimalCage) gridObject).getAnimalType().equals(
            AnimalTypeCatalog.getInstance().findByName("White Dove")))
      return;
    recordEvent(GameEvent.GORILLA_WAS_HARVESTED);
  }

  @Override
  public void onChanged() {
    // With no tutorial layer yet there is nothing to show, so the change is ignored.
    if (dialog() == null) return;
    if (progress().isAllTutorialsDone()) {
      hideDialog();
    } else {
      showDialog();
      showStepHint();
    }
  }

  public void onGridObjectInspected(GrowingObject gridObject) {
    if (!gridObject.isOwnable()) return;
    if (!((AnimalCage) gridObject).getAnimalType().equals(
            AnimalTypeCatalog.getInstance().findByName("White Dove")))
      return;
    recordEvent(GameEvent.GORILLA_HARVEST_TIME_INSPECTED);
  }

  public void reportEvent(GameEvent event) {
    progress().completeTutorial(event);
  }

  public void onOkClicked() {
    // The first OK records TUTORIAL_OK_BUTTON_CLICKED; any later OK records
    // TUTORIAL_OK_BUTTON_CLICKED_TWICE.
    if (progress().isTutorialDone(GameEvent.TUTORIAL_OK_BUTTON_CLICKED))
      recordEvent(GameEvent.TUTORIAL_OK_BUTTON_CLICKED_TWICE);
    else
      recordEvent(GameEvent.TUTORIAL_OK_BUTTON_CLICKED);
  }

  public void onGorillaSelected() {
    // The first selection records GORILLA_WAS_SELECTED; any later one records
    // GORILLA_WAS_SELECTED_TWICE.
    if (progress().isTutorialDone(GameEvent.GORILLA_WAS_SELECTED))
      recordEvent(GameEvent.GORILLA_WAS_SELECTED_TWICE);
    else
      recordEvent(GameEvent.GORILLA_WAS_SELECTED);
  }

  public void onGorillaPlaced() {
    recordEvent(GameEvent.GORILLA_WAS_PLACED);
  }

  public void onGorillaBred() {
    recordEvent(GameEvent.GORILLA_WAS_BRED);
    // When neighbor visits are disabled, the neighbor steps are recorded at once, so the player
    // skips the visit.
    if (!GameConfig.neighborsEnabled) {
      onNeighborVisited();
      onReturnedHome();
    }
  }

  public void onNeighborVisited() {
    recordEvent(GameEvent.NEIGHBOR_WAS_VISITED);
  }

  public void onReturnedHome() {
    recordEvent(GameEvent.RETURNED_HOME);
  }

  /**
   * Once the dove has been harvested in the tutorial, resets its growth timer.
   */
  protected void resetDoveTimer() {
    // Only while the current step is GORILLA_WAS_HARVESTED; every other recorded event leaves the
    // timer alone.
    if (progress().getCurrentTutorial() != GameEvent.GORILLA_WAS_HARVESTED)
      return;
    AnimalType gorillaKey = AnimalTypeCatalog.getInstance().findByName(
            "White Dove");
    AnimalCage cage = activity.getGameGrid().findCage(gorillaKey);
    // A missing cage, or one never harvested, is left unchanged; otherwise its growth restarts
    // from zero.
    if (cage == null || !cage.hasLastHarvestTime()) return;
    cage.resetGrowth(0L);
  }

  public void selectAfterPlace() {
    // A placement counts as a selection only while the current step is GORILLA_WAS_PLACED.
    // reportEvent completes the step without the timer reset.
    if (progress().getCurrentTutorial() != GameEvent.GORILLA_WAS_PLACED)
      return;
    reportEvent(GameEvent.GORILLA_WAS_SELECTED);
  }

  protected void showStepHint() {
    // Steps 1 to 10 each map to one hint; any other value leaves the dialog text unchanged.
    switch (progress().getFirstIncompleteTutorial()) {
    case 1:
      showWelcome();
      break;
    case 2:
      showBuyDoveHint();
      break;
    case 3:
      showPlaceDoveHint();
      break;
    case 4:
      showBuyAnotherHint();
      break;
    case 5:
      showBreedHint();
      break;
    case 6:
      showNeighborHint();
      break;
    case 7:
      showNeighborTourHint();
      break;
    case 8:
      showCoinHint();
      break;
    case 9:
      showTimerHint();
      break;
    case 10:
      showRevenueHint();
      break;
    default:
      break;
    }
  }

  protected void hideDialog() {
    dialog().setVisible(false);
  }

  protected void showDialog() {
    dialog().setVisible(true);
  }

  public void start() {
    PlayerState p = progress();
    p.addObserver(this);
    // If the current step is RETURNED_HOME, it is recorded here before the first refresh.
    if (p.getCurrentTutorial() == GameEvent.RETURNED_HOME) onReturnedHome();
    // Called directly so the dialog matches the stored progress without waiting for a change
    // notification.
    onChanged();
  }

  public void stop() {
    progress().removeObserver(this);
  }

}
