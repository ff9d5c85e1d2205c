/*
 * Runnable that the status fragment posts to its handler. Each run calls updateCountdown, which
 * posts this same instance again one second later.
 */
package com.landetia.lightningalert.fragments;

class CountdownRunnable implements Runnable {
	final StatusFragment fragment;

	CountdownRunnable(final StatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateCountdown();
	}
}
