package com.lanbevex.monkeyjourney.interfaces;

public interface TransitionListener {

	/**
	 * Called at full black, so whatever the id stands for can change unseen.
	 */
	void transitionDone(int id);
}
