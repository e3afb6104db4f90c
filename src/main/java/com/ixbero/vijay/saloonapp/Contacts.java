/*
 * Holds one shop's record: the shop and owner names, phone number, address, location strings,
 * worker count, id, rating and image paths. AdapterFish adds imagepath in front of the first
 * comma-separated entry of images to build an image address.
 */
package com.ixbero.vijay.saloonapp;

public class Contacts {
    int workers;
    String ownername;
    String phonenumber;
    String shopname;
    String address;
    String imagepath;
    String images;
    String latlang;
    String lan;
    int sid;
    double rating;

    public int getWorkers() {
        return workers;
    }

    public void setWorkers(int workers) {
        this.workers = workers;
    }

    /**
     * Each setter gets the field's own default value, so a new instance starts with null strings
     * and zero numbers until its setters are called with real values.
     */
    public Contacts(){
        this.setName(shopname);
        this.setsid(sid);
        this.setOName(ownername);
        this.setPhnumber(phonenumber);
        this.setaddress(address);
        this.setImgpath(imagepath);
        this.setImages(images);
        this.setLatLang(latlang);
        this.setlan(lan);
        this.setRating(rating);
        this.setWorkers(workers);
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * getName returns the shop name while getOName returns the owner name.
     */
    public String getOName() {
        return ownername;
    }

    public void setOName(String name) {
        this.ownername = name;
    }

    public String getPhnumber() {
        return phonenumber;
    }

    public String getLatLang() {
        return latlang;
    }

    public void setLatLang(String latLang) {
        this.latlang = latLang;
    }

    public void setPhnumber(String Phnumber) {
        this.phonenumber = Phnumber;
    }

    public String getName() {
        return shopname;
    }

    public void setName(String name) {
        this.shopname = name;
    }

    public String getAddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImgpath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * Returns the comma-separated image list, not the base path that getImagepath returns.
     */
    public String getImges() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getlan() {
        return lan;
    }

    public void setlan(String lan) {
        this.lan = lan;
    }

    public int getsid() {
        return sid;
    }

    public void setsid(int sid) {
        this.sid = sid;
    }

}
