package com.sendbird.android;

import logging.Logger;

/**
 * Logs how a MACK command send ended: the exception's message on failure, otherwise OK.
 */
public final class AckCommandCallback implements Command.Callback {

    @Override
    public void onResult(Command command, SendBirdException e) {
        Logger.log("sendCommand(MACK) => " + (e != null ? e.getMessage() : "OK"));
    }
}
