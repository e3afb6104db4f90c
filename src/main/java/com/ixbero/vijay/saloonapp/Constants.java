/*
 * Holds an int that is 0 unless passed in and a null date.
 */
package com.ixbero.vijay.saloonapp;

public class Constants {
    int i=0;
    String date=null;

    public Constants(){}

    public Constants(int i){
        this.i = i;
    }

}
