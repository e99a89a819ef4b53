/*
 * Lists the supported ad networks, each with a fixed integer id from 0 to 4 in declaration order.
 */
package de.qualavan.android.libs.ads;

/**
 * Advertising networks
 *
 */
public enum Networks {
    /** 
     * AdMob
     */
    ADMOB(0),    
    
    /** 
     * Madvertise
     */
    MADVERTISE(1), 
    
    /**
     * BuzzCity
     */
    BUZZCITY(2),
    
    /**
     * Mojiva
     */
    MOJIVA(3),
    
    /**
     * Sponsormob
     */
    SPONSORMOB(4);

    int id;
    Networks(int id) { this.id = id; }
}
