/*
 * Keeps a stack of State objects in which only the top one receives update and draw calls, and
 * records clock times for frame deltas. pushState leaves the current top, links it as the new
 * state's previous and enters the new one; popState leaves the removed top and re-enters the one
 * it exposes; changeState leaves the top, drops every state and starts over with one. getInstance
 * creates the shared instance lazily and clear discards it, so the next getInstance returns a new
 * empty manager.
 */
package ru.welvivel.android.statemachine;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Singleton that manages an array of states and handles the transitions between
 * them. To create a new StateManager instance call StateManager.getInstance().
 */

public class StateManager {
    private static StateManager sm;
	
    private ArrayList<State> stack;
    private long time;
    private long lastTime;

    public StateManager() {
        stack = new ArrayList<State>();
        time = System.currentTimeMillis();
        lastTime = time;
    } 
    
    public static StateManager getInstance() {
    	if (sm == null) sm = new StateManager();
    	return sm;
    }
    
    public void pushState(State s){
    	int ListLength = stack.size();
        if (ListLength != 0) {
        	// Pushing the state that is already on top does nothing, so it is not entered twice.
        	if (stack.get(ListLength-1)==s) return;
            s.previous = stack.get(ListLength - 1);
            s.previous.leaveState();
        }
        stack.add(s);
        s.enterState();
        // Resetting time here makes the next update's delta count from this push rather than from
        // the previous frame.
        time = System.currentTimeMillis();
    }

    public void popState() {
    	int ListLength = stack.size();
        if (ListLength == 0) return;
        State s = stack.remove(ListLength-1);
        s.leaveState();
        if (stack.size() != 0) {
        	stack.get(stack.size() - 1).enterState();
        }
    }

    public void changeState(State s) {
        if (stack.size() != 0) {
            // Only the top is left here, since lower states were already left when they were
            // covered.
            stack.get(stack.size() - 1).leaveState();
        }
        int ListLength = stack.size();
        for (int i=0;i<ListLength;i++) {
            stack.get(i).previous = null;
        }
        stack = new ArrayList<State>();
        pushState(s);
    }

    public State getState() {
    	int ListLength = stack.size();
        if (ListLength != 0) {
            return stack.get(ListLength - 1);
        } else {
            return null;
        }
    }
    
    public int getSize(){
        return stack.size();
    }
    
    public void update() {
        lastTime = time;
        time = System.currentTimeMillis();
    	int ListLength = stack.size();
        if (ListLength != 0) {
            stack.get(ListLength - 1).update();
        }
    }

    public void draw(Canvas c) {
    	int ListLength = stack.size();
        if (ListLength != 0) {
            stack.get(ListLength - 1).draw(c);
        }
    }

    public long getCurrentTime() {
        return time;
    }

    public long getDeltaTime() {
        // Updates at 1000 and 1016 ms give a delta of 16.
        return time - lastTime;
    }

    public void clear() {
    	int ListLength = stack.size();
        for ( int i = 0 ; i < ListLength ; i++ ) {
            stack.get(i).previous = null;
        }
        stack = new ArrayList<State>();
        sm = null;
    }

}
