/*
 * Observer tied to one player; each onChanged passes that player to persister.save.
 * PlayerPersister.addSaveCallback creates one of these for each player it is given.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.Observer;

class SavePlayerCallback implements Observer {

    final PlayerPersister persister;
    final PlayerState player;
    
    SavePlayerCallback(PlayerPersister persister, PlayerState player) {
        this.persister = persister;
        this.player = player;
    }
    
    @Override
    public void onChanged() {
        persister.save(player);
    }

}
