/*
 * Observer that, on each change notification, checks the player's coin and star balances. A
 * negative balance is reported as a ClockException carrying the current value and the last sampled
 * offer value, then clamped to zero.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * Reports and resets the player's coins or stars when they have gone negative.
 */
class CurrencyCheck implements Observer {
  final ZooActivity activity;
  final PlayerState player;

  CurrencyCheck(ZooActivity anActivity, PlayerState aPlayer) {
    this.activity = anActivity;
    this.player = aPlayer;
  }

  @Override
  public void onChanged() {
    if (player.getCoins() < 0) {
      ErrorReporter.report(new ClockException("Player's store of coins has gone negative!"
          + " Coins = " + player.getCoins() + " OfferCoins = " 
          + player.getLastCoinsSample()));
      // Resetting after the report turns, for example, coins of -5 into 0, so the next onChanged
      // finds nothing to report.
      player.setCoins(0L);
    }
    if (player.getStars() < 0) {
      ErrorReporter.report(new ClockException("Player's store of stars has gone negative!"
          + " Stars =" + player.getStars() + " OfferStars = " + player.getLastStarsSample()));
      player.setStars(0L);
    }
  }
}
