package app.lobby;

import android.os.Handler;
import android.os.Message;

public final class ErrorMessageCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        // Codes other than 0 and 1 return false, so the Handler's own handleMessage still runs.
        switch (message.what) {
            case 0:
                // The payload can never have the expected type, so the cast always fails.
                message.obj.getClass();
                throw new ClassCastException();
            case 1:
                // A null obj raises NullPointerException here instead.
                message.obj.getClass();
                throw new ClassCastException();
            default:
                return false;
        }
    }
}
