/*
 * Creates the primitive transmitters for ints, longs, strings and the end marker, and binds all
 * four to one reader and one writer. Higher-level transmitters fetch them through the getters,
 * which return the same instances every time. As a result, every value written or read goes
 * through one shared stream in call order.
 */
package de.qualavan.cardgame.netprotocol2.transmitter;

import de.qualavan.cardgame.netprotocol2.transmitter.type.BaseTypeTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.EndTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.IntegerTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.LongTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.type.StringTransmitter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Instanziert die Transmitter die die Basistypen senden  oder empfangen
 */
public class TypeTransmitFactory {

    private List<BaseTypeTransmitter> baseTypeTransmitters = new ArrayList<>(0);

    private IntegerTransmitter integerTransmitter;
    private LongTransmitter longTransmitter;
    private StringTransmitter stringTransmitter;
    private EndTransmitter endTransmitter;

    /**
     * The list lets one loop give every transmitter the same reader and writer. A new primitive
     * transmitter must be added to it, or it stays unbound.
     */
    public TypeTransmitFactory(BufferedReader bufferedReader, BufferedWriter bufferedWriter) {

        integerTransmitter = new IntegerTransmitter();
        longTransmitter = new LongTransmitter();
        stringTransmitter = new StringTransmitter();
        endTransmitter = new EndTransmitter();

        baseTypeTransmitters.add(integerTransmitter);
        baseTypeTransmitters.add(longTransmitter);
        baseTypeTransmitters.add(stringTransmitter);
        baseTypeTransmitters.add(endTransmitter);

        //Iterate and configure
        for(BaseTypeTransmitter abstractTypeTransmitter: baseTypeTransmitters) {
            abstractTypeTransmitter.setBufferedReader(bufferedReader);
            abstractTypeTransmitter.setBufferedWriter(bufferedWriter);
        }

    }

    public IntegerTransmitter getIntegerTransmitter() {
        return integerTransmitter;
    }

    public LongTransmitter getLongTransmitter() {
        return longTransmitter;
    }

    public StringTransmitter getStringTransmitter() {
        return stringTransmitter;
    }

    public EndTransmitter getEndTransmitter() {
        return endTransmitter;
    }
}
