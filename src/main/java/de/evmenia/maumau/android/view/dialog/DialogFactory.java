package de.evmenia.maumau.android.view.dialog;

/**
 * Creates the dialogs the main screen shows when they are due.
 */
public class DialogFactory {

    private static final DialogFactory instance = new DialogFactory();

    public static DialogFactory getInstance() {
        return instance;
    }

    public PendingDialog create() {
        return new PendingDialog();
    }
}
