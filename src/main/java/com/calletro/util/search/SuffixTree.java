/*
 * Case-insensitive substring index over item titles: addWord inserts every non-empty suffix of a
 * title as a path of lowercased characters, and each node on that path records the item by id.
 * Walking a query's characters from the root therefore reaches a node holding every item whose
 * title contains the query.
 */
package com.calletro.util.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

//Data Model
public class SuffixTree {
	
	/* SuffixTreeNode */
	final class SuffixTreeNode {
		//Properties
		private SuffixTree tree = SuffixTree.this;
		private HashMap<Character, SuffixTreeNode> _children = new HashMap<Character, SuffixTreeNode>();
		private HashMap<String, SearchableItem> _itemsById = new HashMap<String, SearchableItem>();
		
		//Functions
		public final void addItem(String word, SearchableItem item) {
			SuffixTreeNode node = this;
						
			while (true) {
				// Storing the item at every node passed, start node included, is what makes
				// substrings findable. For the title "Cab", the suffix "ab" marks node a and node
				// a then b, so both "a" and "AB" match.
				node._itemsById.put(item._id, item);
				
				if (word.equals("")) {
					return;
				} else {
					char firstChar = Character.toLowerCase(word.charAt(0));
					word = word.substring(1);
					
					SuffixTreeNode nextNode = node._children.get(firstChar);
					if (nextNode == null) {
						nextNode = tree.new SuffixTreeNode();
					}
					
					node._children.put(firstChar, nextNode);
					node = nextNode;
				}
			}						
		}	
		
		public final Collection<SearchableItem> findItems(String word) {
			SuffixTreeNode node = this;
			
			while (!word.equals("")) {
				char firstChar = Character.toLowerCase(word.charAt(0));
				word = word.substring(1);
				node = node._children.get(firstChar);
				if (node == null) {
					return new ArrayList<SearchableItem>();
				}
			}
			
			return node._itemsById.values();
		}
	}
	
	/* SuffixTree */
	//Properties
	public SuffixTreeNode _root = new SuffixTreeNode();
	
	//Functions
	public void addWord(SearchableItem searchableItem) {		
		String word = searchableItem._title;
		while (!word.equals("")) {			
			_root.addItem(word, searchableItem);
			word = word.substring(1);
		}					
	}
	
	public Collection<SearchableItem> findSubword(String word) {
		return _root.findItems(word);
	}
		
}
