package com.melmera.activities;

/**
 * The TV player: the same screen as the in-app player.
 */
public class TVPlayActivity extends VideoPlayActivity {
}
