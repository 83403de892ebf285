/*
 * Defines the C2D_MESSAGE permission name as a string constant.
 */
package com.midera.kart2;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="unity.midera.kart.permission.C2D_MESSAGE";
	}
}
