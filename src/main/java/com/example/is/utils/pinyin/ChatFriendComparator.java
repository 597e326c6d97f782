/*
 * Orders ChatFriend entries by their initial-letter string, with "@" before every other letter,
 * "#" after all others, and plain String order in between.
 */
package com.example.is.utils.pinyin;

import com.example.is.bean.chat.ChatFriend;

import java.util.Comparator;

/**
 * Sorts friends by initial letter, "@" first and "#" last.
 */
public class ChatFriendComparator implements Comparator<ChatFriend> {


    @Override
    public int compare(ChatFriend o1, ChatFriend o2) {
		if (o1.getInitialLetter().equals(o2.getInitialLetter()))
			return 0;
		// Both initial letters must be non-null. Example: "A" vs "#" gives -1 here, while "#" vs
		// "@" skips this branch and gives 1 below.
		if (o1.getInitialLetter().equals("@")||o2.getInitialLetter().equals("#"))
			return -1;
		else if(o1.getInitialLetter().equals("#")||o2.getInitialLetter().equals("@"))
			return 1;
		else return o1.getInitialLetter().compareTo(o2.getInitialLetter());
    }
}
