/*
 * Two registration outcomes, stored on a UserStatus as its action.
 */
package de.evmenia.maumau.domain;

public enum Action
{
    AlreadyRegistered,
    NewRegistration,
}
