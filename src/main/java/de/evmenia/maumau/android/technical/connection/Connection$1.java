package de.evmenia.maumau.android.technical.connection;

/* synthetic */ class Connection$1 {
}
