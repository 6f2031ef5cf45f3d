package app.lobby;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Off-thread work of the alliance view. Kind 5 copies a picked image (SettingsCallback kind 0)
 * into the app's cache, then on the view's thread adds its path to the letter's imagePaths, ends
 * loadingUri and refreshes the buttons. A failed copy adds nothing and shows a message.
 */
public final class ThreadTask implements Runnable {
    public final AllianceView view;
    public final Uri uri;
    public final int kind;

    public ThreadTask(AllianceView view, Uri uri, int kind) {
        this.view = view;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AllianceView view = this.view;
        String path;
        try {
            File dir = new File(view.getContext().getCacheDir(), "alliance-images");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".img");
            try (InputStream in = view.getContext().getContentResolver().openInputStream(this.uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IllegalStateException("图片读取失败");
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
            }
            path = file.getAbsolutePath();
        } catch (Throwable error) {
            path = null;
        }
        String copied = path;
        view.post(() -> {
            view.loadingUri = false;
            if (copied != null) {
                view.imagePaths.add(copied);
            } else {
                AppHelper.makeToast(view.getContext(), "图片读取失败", 0).show();
            }
            view.updateButtonStates();
        });
    }
}
