/*
 * Playback states of the player; the media-button receiver checks PAUSE to choose between resume
 * and pause.
 */
package com.sohu.ting.service;

public enum PlayerState
{
	INIT,STARTING,PREPARED,STARTED,PAUSE,STOP;
}
