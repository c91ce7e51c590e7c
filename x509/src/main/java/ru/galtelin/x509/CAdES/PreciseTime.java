/*
 * Stores a calendar time down to microseconds in eight private integer fields, which only the full
 * constructor sets. The no-argument constructor leaves every field at zero, which IsNull reports
 * as an absent time.
 */
package ru.galtelin.x509.CAdES;

/**
 * Точное время в формате GeneralizedTime
 */
public class PreciseTime {
    public PreciseTime() {
    }

    public PreciseTime(int year, int month, int day, int hour, int minute, int second, int milliSecond, int microSecond) {
        Year = year;
        Month = month;
        Day = day;
        Hour = hour;
        Minute = minute;
        Second = second;
        MilliSecond = milliSecond;
        MicroSecond = microSecond;
    }

    private int Year;
    private int Month;
    private int Day;
    private int Hour;

    private int Minute;
    private int Second;
    private int MilliSecond;
    private int MicroSecond;


    /**
     * Any nonzero field, even just MicroSecond, makes this false.
     */
    public boolean IsNull() {
        return Year == 0 && Month == 0 && Day == 0 && Hour == 0
                && Minute == 0 && Second == 0 && MilliSecond == 0 && MicroSecond == 0;
    }
}
