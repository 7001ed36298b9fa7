/*
 * Wraps one Container that holds a long timeNow and an array of Match. Both values are stored and
 * returned exactly as given.
 */
package com.minotia.deportes.android.entity;

public class Matches{
	
	private Container matches;
	
	public Matches(){
		
	}
	
	public Matches(Container pContainer){
		matches = pContainer;
	}

	public Container getMatches() {
		return matches;
	}

	public void setMatches(Container pContainer) {
		matches = pContainer;
	}
	
	/**
	 * Non-static inner class, so it needs an enclosing Matches instance to be created. getMatch
	 * returns the stored array itself, and it is null until set.
	 */
	public class Container{
		private long timeNow;
		private Match[] match;
		
		public Container(){
			
		}
		
		public Container(long pTimeNow, Match[] pMatch){
			timeNow = pTimeNow;
			match = pMatch;
		}

		public long getTimeNow() {
			return timeNow;
		}

		public void setTimeNow(long pTimeNow) {
			timeNow = pTimeNow;
		}

		public Match[] getMatch() {
			return match;
		}

		public void setMatch(Match[] pMatch) {
			match = pMatch;
		}
	}
	

}
