/*
 * Stand-in for the vivo ad SDK (an ad service, not to be had here). Its ad network has an ad
 * whenever the device has an active network connection; see AdNetwork.
 */
package com.vivo.mobilead.model;

/**
 * Where the user is sent back to after a video ad. The stand-in's video sends the user nowhere.
 */
public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
