package com.jalnero.fengyun.event;

import com.jalnero.fengyun.entity.UpdateChannel;

/**
 * EventBus event of the channel manager: my channels changed (update), or the channel to show
 * next (updateChannel).
 */
public class EventUpdateChannel {
    private boolean update;
    private UpdateChannel updateChannel;

    public EventUpdateChannel(boolean update) {
        this.update = update;
    }

    public EventUpdateChannel(UpdateChannel updateChannel) {
        this.update = updateChannel.isUpdate();
        this.updateChannel = updateChannel;
    }

    public boolean isUpdate() {
        return update;
    }

    public UpdateChannel getUpdateChannel() {
        return updateChannel;
    }
}
