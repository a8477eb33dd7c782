/*
 * Fixed pool of 2000 FXEntity objects built once by initList, which must run before add, resetList
 * or update; indices 0..myListMax are live. add initialises the next free slot. update runs each
 * live effect, swaps dead ones past the live range and queues visible on-screen ones with
 * SpriteList.
 */
package com.galsaria.inc.ai;

import com.galsaria.inc.World;
import com.galsaria.utils.SpriteList;

public class FXEntityList {

	public static int myListMax;
	public static EntitySprite[] myList;

	private static boolean isInitiliased=false;
	
	public static final void initList() {
		myList=new FXEntity[2000];
		for (int x=myList.length-1 ; x>=0; x--)  { myList[x]=new FXEntity(); }
		resetList();
	}

	public static final int add(int mType, int aX, int aY,int mSubType,PlayerEntity myPlayer) {
		// Returns -1 once all slots are live.
		if (myListMax>=myList.length-1) return -1;

		myListMax++;

		myList[myListMax].spriteSet=1;
		myList[myListMax].init(mType,aX, aY, mSubType,myPlayer,null);

		return myListMax;
	}


	public static final void resetList() {

		for (int x=0; x<myList.length; x++) {
			myList[x].deleted=true;
		}
		myListMax=-1;
	}

	public static final void update(PlayerEntity myPlayer, World myWorld) {
		for (int c=0; c<=myListMax; c++) {
			EntitySprite tmpObject=myList[c];
			
			tmpObject.update(myPlayer,myWorld);
			if (tmpObject.died) {
				// move the dead entity behind the active range so it can be reused
				tmpObject.deleted=true;
				myList[c]=myList[myListMax];
				myList[myListMax]=tmpObject;
				myListMax--;
				// Revisit index c, which now holds the former last live entity that has not yet
				// been updated this pass; list order is not kept.
				c--;
			}else {
				if (tmpObject.visible) {
					if (tmpObject.onScreen) SpriteList.addSprite(tmpObject);

				}
			}
		}
	}
}
