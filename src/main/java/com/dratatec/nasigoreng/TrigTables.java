/*
 * Precomputes cosine and sine for whole degrees 0 to 360 in one shared instance. sin reduces its
 * argument modulo 360 before the lookup.
 */
package com.dratatec.nasigoreng;

public class TrigTables {
	private static TrigTables instance = new TrigTables();
	double cosTable[] = new double[361];
	double sinTable[] = new double[361];

	private TrigTables() {
		for (int i = 0; i <= 360; i++) {
			cosTable[i] = Math.cos(Math.toRadians(i));
			sinTable[i] = Math.sin(Math.toRadians(i));
		}
	}

	public double sin(int degree) {
		// Example: 370 reads index 10. A negative degree gives a negative index and throws.
		return sinTable[degree % 360];
	}

	public static TrigTables getInstance() {
		return instance;
	}
}
