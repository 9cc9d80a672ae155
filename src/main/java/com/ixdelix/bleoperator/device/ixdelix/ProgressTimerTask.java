/*
 * Advances the owner's progress by one per tick and posts it as code nine. It holds at 32 and 65
 * until a device progress update moves it on, and cancels itself once the next value would reach
 * 100.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final Bl8ScaleMeasure owner;

    ProgressTimerTask(Bl8ScaleMeasure owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int process = owner.progress + 1;
        if (process < 100) {
            if(process != 33 && process != 66){
                owner.sendMessage(9,owner.setProgress(process));
            }
        } else {
            cancel();
        }
    }
}
