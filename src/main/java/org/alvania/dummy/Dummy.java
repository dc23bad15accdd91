/*
 * Entry point that only prints a fixed message, then exits.
 */
package org.alvania.dummy;

public class Dummy {
    public static void main(String[] args) {
        System.out.println("Do nothing");
    }
}
