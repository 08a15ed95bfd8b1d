/*
 * Holds two int values fixed at construction; any value a constructor does not set stays 0, so
 * IntPair(5) gives first 5 and second 0.
 */
package cn.galsaren.app.model.main.c;

public class IntPair {
    private int first;
    private int second;

    public IntPair() {
    }

    public IntPair(int first) {
        this.first = first;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
