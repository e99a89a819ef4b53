/*
 * Fixed set of avatars, each tied to a numeric id, with valueById mapping an id back to its avatar
 * and any unmatched id falling through to UNKNOWN.
 */
package de.evmenia.maumau.domain;

public enum Avatar
{
    KING(1),
    PRINCESS(2),
    QUEEN(3),
    EXECUTIONER(4),
    JOKER(5),
    ROBOT(6),
    UNKNOWN(1000);

    int id;
    
    Avatar(int id) {
        this.id = id;
    }
    
    /**
     * Example: 3 gives QUEEN, while 7 gives UNKNOWN, and so does 1000, since no case lists it.
     */
    public static Avatar valueById(int id) {
        Avatar result = UNKNOWN;
        switch (id) {
            case 1 : result = KING; break;
            case 2 : result = PRINCESS; break;
            case 3 : result = QUEEN; break;
            case 4 : result = EXECUTIONER; break;
            case 5 : result = JOKER; break;
            case 6 : result = ROBOT; break;
        }
        return result;
    }
    
    public int getId() {
        return id;
    }
}
