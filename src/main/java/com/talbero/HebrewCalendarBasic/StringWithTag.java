package com.talbero.HebrewCalendarBasic;

// simple class - set string as "toString" and assign a tag

		public class StringWithTag {
			public String string;
			public Object tag;
			public String ownerAccount;

			/**
			 * toString returns the label, so an adapter shows the text and the tag travels with
			 * the item; ownerAccount stays null with this constructor.
			 */
			public StringWithTag(String _string, Object _tag) {
				string = _string;
				tag = _tag;
			}
			
			public StringWithTag(String _string, Object _tag, String _ownerAccount) {
				string = _string;
				tag = _tag;
				ownerAccount = _ownerAccount;
			}
			
			@Override
			public String toString() {
				return string;
			}
		}
