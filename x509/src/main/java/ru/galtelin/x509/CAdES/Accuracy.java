/*
 * Holds a time-stamp accuracy as three plain integer parts: seconds, milliseconds and
 * microseconds. A value whose parts are all zero counts as absent.
 */
package ru.galtelin.x509.CAdES;

/**
 * Данные о точности частоты шкалы времени
 */
public class Accuracy {
    private int _seconds;

    private int _millis;

    private int _micros;

    public Accuracy() {
        _seconds = 0;
        _millis = 0;
        _micros = 0;
    }

    public Accuracy(int seconds, int millis, int micros)
    {
        _seconds = seconds;
        _millis = millis;
        _micros = micros;
    }

    /**
     * True only when all three parts are zero, which is exactly the state the no-argument
     * constructor leaves.
     */
    public boolean IsNull() {
        return _seconds == 0 && _millis == 0 && _micros == 0;
    }

    public int getSeconds()
    {
        return _seconds;
    }

    public int getMills()
    {
        return _millis;
    }

    public int getMicros()
    {
        return _micros;
    }
}
