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
			public StringWithTag(String stringPart, Object tagPart) {
				string = stringPart;
				tag = tagPart;
			}
			
			public StringWithTag(String stringPart, Object tagPart, String ownerAccountPart) {
				string = stringPart;
				tag = tagPart;
				ownerAccount = ownerAccountPart;
			}
			
			@Override
			public String toString() {
				return string;
			}
		}
