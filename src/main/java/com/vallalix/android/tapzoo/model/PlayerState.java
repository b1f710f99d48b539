package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds the state of the player: currencies, experience, boats, staff,
 * tutorial progress and the daily login streak. Provides methods to check
 * level requirements, to update the currencies and to track logins.
 * Registered observers are notified when the state changes.
 */
public class PlayerState {
  private long coins;
  private long experience;
  private long stars;

  private int consecutiveDays;
  Date installDate;
  private boolean retentionRewardClaimed;
  protected Date lastLoginDate;
  private int trashPickupCount;
  private boolean achievementsButtonClicked;
  private long lastCoinsSample;
  private long lastStarsSample;

  private String grade = "A+";

  private List<Observer> observers = new ArrayList<Observer>();

  private List<String> staff = new ArrayList<String>();
  // The boats the player owns (users.boats), given and taken by achievement rewards.
  private Set<BoatType> boats = new HashSet<BoatType>();

  private boolean[] tutorialDone = new boolean[GameEvent.size()];

  private boolean enabled = true;
  private List<ResetListener> resetListeners = new ArrayList<ResetListener>();

  private BreedingSlotManager breedingSlotManager = new BreedingSlotManager();

  private CrossbreedSlotCostTable crossbreedSlotCostTable = new CrossbreedSlotCostTable();

  private Map<Integer, Integer> goldToCoinRatios;

  public PlayerState() {
    staff = new ArrayList<String>();
  }

  /**
   * The dates are epoch milliseconds. An installDate of 0 leaves the install date unset, so
   * updateDailyStreak fills it in later. lastLoginDate is always wrapped, so 0 becomes the epoch.
   */
  public PlayerState(long coins, long experience, long stars, int consecutiveDays,
      long lastLoginDate, long installDate, boolean retentionRewardClaimed,
      int trashPickupCount, boolean achievementsButtonClicked) {
    this();
    this.coins = coins;
    this.experience = experience;
    this.stars = stars;
    this.consecutiveDays = consecutiveDays;
    if (installDate != 0) {
      this.installDate = new Date(installDate);
    }
    this.retentionRewardClaimed = retentionRewardClaimed;
    this.lastLoginDate = new Date(lastLoginDate);
    this.trashPickupCount = trashPickupCount;
    this.achievementsButtonClicked = achievementsButtonClicked;
  }

  private void recordLogin(Date nowLocal) {
    lastLoginDate = nowLocal;
    ++consecutiveDays;
  }

  private void notifyResetListeners() {
    for (ResetListener listener : resetListeners) {
      listener.onReset();
    }
  }

  /**
   * Starts a new streak at day one from the current clock time, not from the skipped days.
   */
  private void resetDailyStreak() {
    consecutiveDays = 1;
    lastLoginDate = new Date(WallClock.getTimeInMillis());
  }

  public long getBalance(Currency currency) {
    switch (currency) {
      case coins:
        return coins;
      case stars:
        return stars;
      default:
        throw new RuntimeException("Unrecognized currency: " + currency.name());
    }
  }

  /**
   * Sets this player's currency balance to be consistent with
   * the samples we have received. Stores new samples for next time.
   */
  public void updateSamples(int newCoinSample, int newStarSample) {
    // Applies only the change since the previous sample. For example, with a last sample of 100
    // and a new sample of 130, 30 coins are added, and any other change to the balance is kept.
    coins += (newCoinSample - lastCoinsSample);
    stars += (newStarSample - lastStarsSample);
    lastCoinsSample = newCoinSample;
    lastStarsSample = newStarSample;
    notifyObservers();
  }

  public void spend(long amount, Currency currency) {
    addBalance(-amount, currency);
  }

  public void addBoat(BoatType a) {
    boats.add(a);
    notifyObservers();
    notifyResetListeners();
  }

  public void setCrossbreedSlotCostTable(
      CrossbreedSlotCostTable crossbreedSlotCostTable) {
    this.crossbreedSlotCostTable = crossbreedSlotCostTable;
  }

  /**
   * Add a reset listener to this state. Reset listeners are notified when
   * boats are added or removed.
   * 
   * @param resetListener the listener to add
   */
  public void addResetListener(ResetListener resetListener) {
    resetListeners.add(resetListener);
  }

  /**
   * The list is replaced instead of changed in place. A loop already running over the old list
   * keeps its own copy, so adding during notification cannot break it.
   */
  public void addObserver(Observer observer) {
    // create a new list, in case we are currently iterating over the previous list, avoids
    // concurrent modification issues
    observers = new ArrayList<Observer>(observers);
    observers.add(observer);
  }

  /**
   * Sets the completion status of a specific tutorial
   */
  public void setTutorialDone(GameEvent event, boolean completed) {
    tutorialDone[event.ordinal()] = completed;
    notifyObservers();
  }

  public void addStaff(String name) {
    staff.add(name);
    notifyObservers();
  }

  /**
   * Return the current amount of the given currency, formatted and followed
   * by the currency's plural label.
   */
  public String formatBalance(Currency currency) {
    // Any currency other than coins is shown as stars.
    final long displayAmount = (currency.equals(Currency.coins)) ? getCoins() : getStars();
    final String label = currency.labels.plural;
    StringBuilder sb = new StringBuilder();
    sb.append(NumberFormatter.format(displayAmount))
        .append(" ").append(label);
    return sb.toString();
  }

  public void addBalance(long amount, Currency currency) {
    switch (currency) {
      case coins:
        addCoins(amount);
        break;
      case stars:
        addStars(amount);
        break;
      default:
        throw new RuntimeException("Unrecognized currency: " + currency.name());
    }
  }

  public void removeBoat(BoatType a) {
    boats.remove(a);
    notifyObservers();
    notifyResetListeners();
  }

  public void setBreedingSlotManager(BreedingSlotManager breedingSlotManager) {
    this.breedingSlotManager = breedingSlotManager;
  }

  public void removeObserver(Observer observer) {
    // create a new list, in case we are currently iterating over the previous list, avoids
    // concurrent modification issues
    observers = new ArrayList<Observer>(this.observers);
    observers.remove(observer);
  }

  public void resetTutorial(GameEvent event) {
    setTutorialDone(event, false);
  }

  public void completeTutorial(GameEvent event) {
    setTutorialDone(event, true);
  }

  public boolean hasAtLeast(long quantity, Currency currencyType) {
    return getBalance(currencyType) >= quantity;
  }

  /**
   * Check that a given tutorial has been completed.
   */
  public boolean isTutorialDone(GameEvent event) {
    return tutorialDone[event.ordinal()];
  }

  public CrossbreedSlotCostTable getCrossbreedSlotCostTable() {
    return crossbreedSlotCostTable;
  }

  public void purchaseBreedingSlot(BreedingSlot slot) {
    getBreedingSlotManager().purchaseSlot(this, slot);
  }

  public void spend(CurrencyAmount price) {
    spend(price.getAmount(), price.getCurrency());
  }

  public void add(CurrencyAmount currencyAmount) {
    addBalance(currencyAmount.getAmount(), currencyAmount.getCurrency());
  }

  public int getLevel() {
    return ExperienceTable.getInstance().getLevelForExperience(experience);
  }

  public boolean canAfford(CurrencyAmount price) {
    return hasAtLeast(price.getAmount(), price.getCurrency());
  }

  public long getInstallTime() {
    return installDate != null ? installDate.getTime() : 0;
  }

  /**
   * True only when the last login is between 24 and 48 hours after install, counted in elapsed
   * milliseconds rather than calendar days.
   */
  public boolean isReturningSecondDay() {
    if (installDate == null || lastLoginDate == null) {
      return false;
    }
    long elapsedTime = lastLoginDate.getTime() - installDate.getTime();
    return elapsedTime >= 1000 * 60 * 60 * 24
        && elapsedTime < 1000 * 60 * 60 * 24 * 2;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isRetentionRewardClaimed() {
    return retentionRewardClaimed;
  }

  public long getExperience() {
    return experience;
  }

  public long getCoins() {
    return coins;
  }

  public long getLastCoinsSample() {
    return lastCoinsSample;
  }

  public long getStars() {
    return stars;
  }

  public long getLastStarsSample() {
    return lastStarsSample;
  }

  public long getExperienceForNextLevel() {
    return ExperienceTable.getInstance().getExperienceForNextLevel(experience);
  }

  public BreedingSlotManager getBreedingSlotManager() {
    return breedingSlotManager;
  }

  /**
   * Returns a 1-based index of the first unfinished tutorial. It returns GameEvent.size() + 1 when
   * every tutorial is done.
   */
  public int getFirstIncompleteTutorial() {
    for (GameEvent event : GameEvent.values()) {
      if (!isTutorialDone(event)) {
        return event.ordinal() + 1;
      }
    }
    return GameEvent.size() + 1;
  }

  public List<String> getStaff() {
    // Defensive copy
    return new ArrayList<String>(staff);
  }

  protected void loadGoldToCoinRatios() {
    goldToCoinRatios = new HashMap<Integer, Integer>();
    // If a level appears more than once, the later row replaces the earlier one.
    for (CsvRow row : CsvReader.readAll("Parameters/GoldToCoinConversion.csv")) {
      int level = row.getInt("level");
      int coinRatio = row.getInt("goldToCoinsConversionRatio");
      goldToCoinRatios.put(level, coinRatio);
    }
  }

  public int getGoldToCoinRatio() {
    return getGoldToCoinRatioForLevel(getLevel());
  }

  /**
   * Check if the tutorials no longer apply: the player has reached level 3
   * or has completed every tutorial.
   * @return true if the player is at level 3 or above or all tutorials are done
   */
  public boolean isAllTutorialsDone() {
    // From level 3 on, tutorials count as done whatever their flags say.
    if (getLevel() >= 3) {
      return true;
    }
    for (GameEvent event : GameEvent.values()) {
      if (!isTutorialDone(event)) {
        return false;
      }
    }
    return true;
  }

  public GameEvent getCurrentTutorial() {
    final int index = getFirstIncompleteTutorial();
    // Turns the 1-based index back into an ordinal. The past-the-end value means that no tutorial
    // is current.
    return index == GameEvent.size() + 1 ?
        null : GameEvent.values()[index - 1];
  }

  public int getConsecutiveDays() {
    return consecutiveDays;
  }

  /**
   * Days are compared in GMT. A login on the next GMT day extends the streak. A login two or more
   * GMT days later restarts it at 1. Another login on the same day changes nothing.
   */
  public void updateDailyStreak() {
    Date nowLocal = new Date(WallClock.getTimeInMillis());

    // The first call fixes the install date when none was loaded.
    if (installDate == null) {
      installDate = nowLocal;
    }

    if (lastLoginDate == null) {
      // No login recorded yet
      recordLogin(nowLocal);
    } else {
      Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      now.setTimeInMillis(WallClock.getTimeInMillis());

      // Each call builds a new Calendar from lastLoginDate. The check must therefore run before
      // recordLogin moves lastLoginDate.
      if (now.after(getNextDayStart()) || now.equals(getNextDayStart())) {
        // A new GMT day has started since the last login
        if (now.before(getDayAfterNextStart())) {
          // Streak continues
          recordLogin(nowLocal);
        } else {
          // A whole day was skipped, the streak starts over
          resetDailyStreak();
        }
      }
    }

    // Report the return on the day after install only once
    if (isReturningSecondDay() && !isRetentionRewardClaimed()) {
      // The flag is set before the call, so a failing call is not tried again on a later login.
      retentionRewardClaimed = true;
      try {
        TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");
      } catch (Throwable e) {
        // Ignore any exception
      }
    }

    notifyObservers();
  }

  protected Calendar getDayAfterNextStart() {
    Calendar result = getNextDayStart();
    result.add(Calendar.DAY_OF_YEAR, 1);
    return result;
  }

  /**
   * Midnight GMT after the last login, for example a login at 23:59 on the 5th gives 00:00 on the
   * 6th. MILLISECOND is not cleared, so up to 999 ms of the login time remains.
   */
  protected Calendar getNextDayStart() {
    Calendar result = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    result.setTimeInMillis(lastLoginDate.getTime());
    result.set(Calendar.HOUR_OF_DAY, 0);
    result.set(Calendar.MINUTE, 0);
    result.set(Calendar.SECOND, 0);
    result.add(Calendar.DAY_OF_YEAR, 1);
    return result;
  }

  public Date getLastLoginDate() {
    return lastLoginDate;
  }

  public boolean isAchievementsButtonClicked() {
    return achievementsButtonClicked;
  }

  public int getTrashPickupCount() {
    return trashPickupCount;
  }

  public void incrementTrashPickupCount() {
    ++trashPickupCount;
    notifyObservers();
  }

  public List<BoatType> getBoats() {
    // Defensive copy
    return new ArrayList<BoatType>(boats);
  }

  public void setStaff(List<String> staff) {
    this.staff = staff;
  }

  public void setCoins(long coins) {
    this.coins = coins;
    notifyObservers();
  }

  public void addCoins(long amount) {
    coins += amount;
    notifyObservers();
  }

  public void notifyObservers() {
    if (observers != null) {
      // Iterates over a copy, so an observer may add or remove observers inside onChanged.
      for (Observer observer : new ArrayList<Observer>(observers)) {
        observer.onChanged();
      }
    }
  }

  public void setLastCoinsSample(long lastCoinsSample) {
    this.lastCoinsSample = lastCoinsSample;
    notifyObservers();
  }

  public void setStars(long stars) {
    this.stars = stars;
    notifyObservers();
  }

  public void addStars(long amount) {
    stars += amount;
    notifyObservers();
  }

  public void purchaseShopItem(ShopItem object) {
    addExperience(object.getExpReward());
    spend(object.getBuyPrice());
  }

  public void setLastStarsSample(long lastStarsSample) {
    this.lastStarsSample = lastStarsSample;
    notifyObservers();
  }

  public boolean meetsLevelRequirement(ShopItem object) {
    return getLevel() >= object.getRequiredLevel();
  }

  public void unlockCrossbreedSlot(int slot) {
    getCrossbreedSlotCostTable().purchaseSlot(
        this, getCrossbreedSlotCostTable().getSlot(slot));
    AnalyticsTracker.getInstance().logPurchase(
        getCrossbreedSlotCostTable().getCost(slot), slot);
  }

  /**
   * Every level crossed in one gain pays its own coin reward and logs its own event. For example,
   * going from level 2 to level 4 pays the rewards for levels 3 and 4.
   */
  public void addExperience(long points) {
    int oldLevel = getLevel();
    experience += points;
    int newLevel = getLevel();
    if (newLevel > oldLevel) {
      // We just leveled up
      for (int level = oldLevel + 1; level <= newLevel; ++level) {
        addCoins(ExperienceTable.getInstance().getCoinRewardAt(level));
        AnalyticsTracker.getInstance().logEvent("levelup:" + level);
      }
      AnalyticsTracker.getInstance().flush();
    }
    notifyObservers();
  }

  public void setAchievementsButtonClicked(boolean achievementsButtonClicked) {
    this.achievementsButtonClicked = achievementsButtonClicked;
    notifyObservers();
  }

  public void setExperience(long experience) {
    this.experience = experience;
    notifyObservers();
  }

  public boolean hasEnoughStaff(int cageCount) {
    // Needs one staff member per 7 cages. For example, cageCount 20 needs at least 2 staff,
    // because of integer division.
    return cageCount / 7 <= staff.size();
  }

  /**
   * A level missing from the table makes get return null, and unboxing it throws a
   * NullPointerException.
   */
  public int getGoldToCoinRatioForLevel(int extLevel) {
    // Levels above 29 use the level 29 ratio
    final int level = Math.min(29, extLevel);
    if (goldToCoinRatios == null) {
      loadGoldToCoinRatios();
    }

    return goldToCoinRatios.get(level);
  }
}
