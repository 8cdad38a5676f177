package com.drabetro.cloud.fragments;

/**
 * A TRS channel tab: the short-video list of the channel at its "trs_url" argument.
 */
public class TrsChannelFragment extends ShortVideoFragment {
}
