package go.game.impl;

import go.game.Color;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A group of one color on the board.
 * It owns one set of positions for each color, indexed by the color's ordinal.
 */
class Group {

	/**
	 * Color of the group.
	 */
	final Color color;

	/**
	 * Positions of the group, one set per color.
	 */
	private final ArrayList<Set<Integer>> members;

	Group(Color color) {
		this.color = color;

		members = new ArrayList<Set<Integer>>();
		// One set per color ordinal. A Color with an ordinal above 2 would make get throw.
		members.add(0, new HashSet<Integer>());
		members.add(1, new HashSet<Integer>());
		members.add(2, new HashSet<Integer>());
	}
	
	void add(Color color, int pos) {
		// Positions are kept in sets, so adding the same position twice counts once.
		members.get(color.ordinal()).add(pos);
	}
	
	int getSize(Color color) {
		return members.get(color.ordinal()).size();
	}

}
