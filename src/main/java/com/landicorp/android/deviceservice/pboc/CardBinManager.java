/*
 * Singleton list of card BIN prefix strings, where each string is its own id. hasCard reports
 * whether a card number starts with any stored prefix. A needUpdate flag is saved after the list,
 * just as for AIDs.
 */
package com.landicorp.android.deviceservice.pboc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CardBinManager extends BaseParameterManager<String, String> {
	private static CardBinManager instance = new CardBinManager();

	private boolean needUpdate = true;

	private CardBinManager() {}
	
	public static CardBinManager getInstance() {
		return instance;
	}
	
	public boolean hasCard(final String cardPan) {
		// foreach returns false only when the handler stops on a matching prefix, so the negation
		// gives true on a match. It gives false for an empty or never-loaded list.
		return !foreach(new EachHandler<String>() {
			@Override
			public boolean handle(String a) {
				if (cardPan.startsWith(a)) {
					return false;
				}
				return true;
			}
		});
	}

	@Override
	protected String getLogTag() {
		return "CardBinManager";
	}

	@Override
	protected String getParameterId(String a) {
		return a;
	}

	@Override
	protected boolean equals(String a, String b) {
		return a.equals(b);
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		sync();
	}
	
	@Override
	protected void syncOtherData(ObjectOutputStream oos) throws IOException {
		oos.writeObject(isNeedUpdate());
	}

	@Override
	protected void loadOtherData(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		setNeedUpdate((Boolean) ois.readObject());
	}

}
