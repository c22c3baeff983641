/*
 * Keeps the decoration skins of houses in three rows (centre, left and right) as parallel lists
 * indexed by house slot, and turns them to and from text. load parses ';'-separated records whose
 * tag picks either a whole-house setter or a single-part swap. The setters pad the lists so a slot
 * exists, and the swaps log an analytics event and return the skin they replace. serialize writes
 * each row as '#'-separated houses and empties the lists while doing so, so it has to run after
 * every load and swap that should appear in its output. Roof skin 4 is held as 5 throughout and is
 * turned back to 4 only in swap return values.
 */
package com.dratatec.nasigoreng;

import android.util.Log;

import com.dratatec.engine.analytics.Analytics;

import java.util.LinkedList;

public class HouseLayout 
{
	/**
	 * One entry per slot: index 1 holds "atap" skins, 2 "pintu", 3 "jendela1", 4 "jendela2", and 5
	 * "pagar" for the centre or the dekor value for the sides; indexes 0 and 6 are never used, and
	 * the side rows never fill index 2.
	 */
	private LinkedList<Integer>[] centerSlots = new LinkedList[7];
	private LinkedList<Integer>[] leftSlots = new LinkedList[7];
	private LinkedList<Integer>[] rightSlots = new LinkedList[7];
	
	/**
	 * All 21 lists start empty, so later size, get and add calls never meet a null entry.
	 */
	public HouseLayout()
	{
		for(int i = 0 ; i < centerSlots.length ; i++)
		{
			leftSlots[i] = new LinkedList<Integer>();
			rightSlots[i] = new LinkedList<Integer>();
			centerSlots[i] = new LinkedList<Integer>();
		}
	}
	
	// Each house is written as "1," followed by its five slot values, houses separated by '#'
	public String[] serialize()
	{
		// One string per row, in the order left, centre, right; a row with no houses comes out as
		// an empty string.
		String[] data = new String[]{new String(), new String(), new String()};
		
		// Each pass pops the last entry of every list, so houses are written from the highest slot
		// down and the lists end up empty. A list shorter than list 1 gives -1, which for side
		// rows is always the case at index 2. Left slot 0 (atap 2, 1, 1, dekor 3) and slot 1 (atap
		// 5, 1, 1, 1) give "1,5,-1,1,1,1#1,2,-1,1,1,3".
		while(leftSlots[1].size() > 0)
		{
			data[0] += "1,";
			
			for(int i = 1 ; i < 6 ; i++)
			{
				if(leftSlots[i].size() > 0)
				{
					data[0] += ""+leftSlots[i].removeLast();
				}
				else
					data[0] += "-1";
				
				if(i != 5)
					data[0] += ",";
			}
			
			// '#' is added only while houses remain, so no separator follows the last house.
			if(leftSlots[1].size() > 0)
				data[0] += "#";
		}
		
		// setCenterHouse grows the five centre lists together, so every value here is a real entry
		// and no -1 appears.
		while(centerSlots[1].size() > 0)
		{
			data[1] += "1,";
			
			for(int i = 1 ; i < 6 ; i++)
			{
				if(centerSlots[i].size() > 0)
				{
					data[1] += ""+centerSlots[i].removeLast();
				}
				else
					data[1] += "-1";
				
				if(i != 5)
					data[1] += ",";
			}
			if(centerSlots[1].size() > 0)
				data[1] += "#";
		}
		
		while(rightSlots[1].size() > 0)
		{
			data[2] += "1,";
			
			for(int i = 1 ; i < 6 ; i++)
			{
				if(rightSlots[i].size() > 0)
				{
					data[2] += ""+rightSlots[i].removeLast();
				}
				else
					data[2] += "-1";
				
				if(i != 5)
					data[2] += ",";
			}
			if(rightSlots[1].size() > 0)
				data[2] += "#";
		}
		
		return data;
	}
	
	/**
	 * Field 0 is a tag matched without regard to case, and records with an unknown tag are
	 * skipped. A record with too few fields, or a non-integer where a number is read, throws and
	 * leaves only the earlier records applied.
	 */
	public void load(String data)
	{
		String[] records = data.split(";");
		String[] fields;
		
		for (int i = 0; i < records.length; i++) {
			fields = records[i].split(",");
			
			if (fields[0].equalsIgnoreCase("t"))
			{
				// 't': fields 1 to 12 are level/skin pairs for atap, pintu, jendela1, jendela2,
				// dinding and pagar, field 13 is the slot and field 14 the gid.
				this.setCenterHouse(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), Integer.parseInt(fields[13]), Integer.parseInt(fields[14]));
			}
			else if(fields[0].equalsIgnoreCase("ki"))
			{
				// 'ki' fills the left row and 'ka' the right row; their twelve numbers are
				// level/skin pairs for atap, jendela1, jendela2, dinding and dekor, followed by
				// the slot and the gid.
				this.setSideHouse(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), "kiri");
			}
			else if(fields[0].equalsIgnoreCase("ka"))
			{
				this.setSideHouse(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), "kanan");
			}
			else if(fields[0].equalsIgnoreCase("tc"))
			{
				// 'tc': field 1 is the level, 2 the skin, 3 the part name, 4 the slot and 5 the
				// gid. The swap already stores the skin and logs an analytics event, so replaying
				// records also replays events. The slot must already exist from an earlier 't'
				// record, or the list lookup throws.
				this.swapCenterDecor(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]));
				
				// A roof's skin 4 is stored as 5 here too, as the swap stores it.
				if(fields[3].compareTo("atap") == 0)
					centerSlots[1].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]) == 4 ? 5 : Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("pintu") == 0)
					centerSlots[2].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela1") == 0)
					centerSlots[3].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela2") == 0)
					centerSlots[4].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("pagar") == 0)
					centerSlots[5].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
			}
			else if(fields[0].equalsIgnoreCase("kic"))
			{
				// 'kic' targets side 1 (left) and 'kac' side 3 (right). The follow-up sets compare
				// part names with exact case, unlike the swap, and have no "pintu" branch because
				// side rows keep none.
				this.swapSideDecor(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), 1);
				
				if(fields[3].compareTo("atap") == 0)
					leftSlots[1].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]) == 4 ? 5 : Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela1") == 0)
					leftSlots[3].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela2") == 0)
					leftSlots[4].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("pagar") == 0)
					leftSlots[5].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
			}
			else if(fields[0].equalsIgnoreCase("kac"))
			{
				this.swapSideDecor(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), 3);
				
				if(fields[3].compareTo("atap") == 0)
					rightSlots[1].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]) == 4 ? 5 : Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela1") == 0)
					rightSlots[3].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("jendela2") == 0)
					rightSlots[4].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
				else if(fields[3].compareTo("pagar") == 0)
					rightSlots[5].set(Integer.parseInt(fields[4]), Integer.parseInt(fields[2]));
			}
		}
		
		// Sends the whole input string to the error log.
		Log.e("data", ""+data);
	}
	
	/**
	 * Only the skins are stored; the levels, dinding and gid are dropped. A slot past the end
	 * first pads every centre list with 1: slot 2 on empty lists adds three 1s to each list and
	 * then overwrites index 2, which leaves slots 0 and 1 at skin 1.
	 */
	public void setCenterHouse(int atapLevel, int atap, int pintuLevel, int pintu, int jendela1Level, int jendela1, int jendela2Level, int jendela2, int dindingLevel, int dinding, int pagarLevel, int pagar, int slot, int gid)
	{
		if(slot >= centerSlots[1].size())
		{
			while(slot >= centerSlots[1].size())
			{
				centerSlots[1].add(1);
				centerSlots[2].add(1);
				centerSlots[3].add(1);
				centerSlots[4].add(1);
				centerSlots[5].add(1);
			}
			centerSlots[1].set(slot, atap);
			centerSlots[2].set(slot, pintu);
			centerSlots[3].set(slot, jendela1);
			centerSlots[4].set(slot, jendela2);
			centerSlots[5].set(slot, pagar);
		}
		else
		{
			centerSlots[1].set(slot, atap);
			centerSlots[2].set(slot, pintu);
			centerSlots[3].set(slot, jendela1);
			centerSlots[4].set(slot, jendela2);
			centerSlots[5].set(slot, pagar);
		}
	}
	
	/**
	 * "kiri" writes leftSlots and "kanan" writes rightSlots, with the same padding as
	 * setCenterHouse; any other direction changes nothing. The dekor value goes into list 5, which
	 * the swaps address as "pagar".
	 */
	public void setSideHouse(int atapLevel, int atap, int jendela1Level, int jendela1, int jendela2Level, int jendela2, int dindingLevel, int dinding, int dekorLevel, int dekor, int slot, int gid, String direction)
	{
		if(direction.equalsIgnoreCase("kiri"))
		{
			if(slot >= leftSlots[1].size())
			{
				while(slot >= leftSlots[1].size())
				{
					leftSlots[1].add(1);
					leftSlots[3].add(1);
					leftSlots[4].add(1);
					leftSlots[5].add(1);
				}
				leftSlots[1].set(slot, atap);
				leftSlots[3].set(slot, jendela1);
				leftSlots[4].set(slot, jendela2);
				leftSlots[5].set(slot, dekor);
			}
			else
			{
				leftSlots[1].set(slot, atap);
				leftSlots[3].set(slot, jendela1);
				leftSlots[4].set(slot, jendela2);
				leftSlots[5].set(slot, dekor);
			}
		}
		else if(direction.equalsIgnoreCase("kanan"))
		{
			if(slot >= rightSlots[1].size())
			{
				while(slot >= rightSlots[1].size())
				{
					rightSlots[1].add(1);
					rightSlots[3].add(1);
					rightSlots[4].add(1);
					rightSlots[5].add(1);
				}
				rightSlots[1].set(slot, atap);
				rightSlots[3].set(slot, jendela1);
				rightSlots[4].set(slot, jendela2);
				rightSlots[5].set(slot, dekor);
			}
			else
			{
				rightSlots[1].set(slot, atap);
				rightSlots[3].set(slot, jendela1);
				rightSlots[4].set(slot, jendela2);
				rightSlots[5].set(slot, dekor);
			}
		}
	}
	
	/**
	 * The event is logged before the part is checked, so unknown parts are logged too. The method
	 * returns the replaced skin. For "atap", skin 4 is stored as 5 and a stored 5 comes back as 4,
	 * so putting skin 2 over a stored 5 returns 4. "dinding" changes nothing and returns 1, and
	 * any other part returns 0. The level is ignored.
	 */
	public int swapCenterDecor(int level, int skin, String part, int slot, int gid)
	{
		Analytics.EventLogger.logEvent("Dekor", "Rumah Tengah "+part, ""+slot, gid);
		
		if(part.equalsIgnoreCase("pintu"))
		{
			int old = centerSlots[2].get(slot);
			centerSlots[2].set(slot, skin);
			return old;
		}
		else if(part.equalsIgnoreCase("atap"))
		{
			// Roof skin 4 is stored as 5
			if(skin == 4)
				skin = 5;
			
			int old = centerSlots[1].get(slot);
			if(old == 5)
				old = 4;
			
			centerSlots[1].set(slot, skin);
			return old;
		}
		else if(part.equalsIgnoreCase("jendela1"))
		{
			int old = centerSlots[3].get(slot);
			centerSlots[3].set(slot, skin);
			return old;
		}
		else if(part.equalsIgnoreCase("jendela2"))
		{
			int old = centerSlots[4].get(slot);
			centerSlots[4].set(slot, skin);
			return old;
		}
		else if(part.equalsIgnoreCase("dinding"))
		{
			return 1;
		}
		else if(part.equalsIgnoreCase("pagar"))
		{
			int old = centerSlots[5].get(slot);
			centerSlots[5].set(slot, skin);
			return old;
		}
		
		return 0;
	}
	
	/**
	 * Side 1 is the left row and side 3 the right row; any other side, like an unknown item, falls
	 * through to return 0 with nothing changed. Return values and the roof 4/5 mapping match
	 * swapCenterDecor.
	 */
	public int swapSideDecor(int level, int skin, String item, int slot, int gid, int side)
	{
		Analytics.EventLogger.logEvent("Dekor", "Rumah Samping "+side+" "+item, ""+slot, gid);
		
		if(item.equalsIgnoreCase("atap"))
		{
			// Roof skin 4 is stored as 5
			if(skin == 4)
				skin = 5;
			
			if(side == 1)
			{
				int old = leftSlots[1].get(slot);
				if(old == 5)
					old = 4;
				
				leftSlots[1].set(slot, skin);
				return old;
			}
			else if(side == 3)
			{
				int old = rightSlots[1].get(slot);
				if(old == 5)
					old = 4;
				
				rightSlots[1].set(slot, skin);
				return old;
			}
		}
		else if(item.equalsIgnoreCase("jendela1"))
		{
			if(side == 1)
			{
				int old = leftSlots[3].get(slot);
				leftSlots[3].set(slot, skin);
				return old;
			}
			else if(side == 3)
			{
				int old = rightSlots[3].get(slot);
				rightSlots[3].set(slot, skin);
				return old;
			}
		}
		else if(item.equalsIgnoreCase("jendela2"))
		{
			if(side == 1)
			{
				int old = leftSlots[4].get(slot);
				leftSlots[4].set(slot, skin);
				return old;
			}
			else if(side == 3)
			{
				int old = rightSlots[4].get(slot);
				rightSlots[4].set(slot, skin);
				return old;
			}
		}
		else if(item.equalsIgnoreCase("dinding"))	
		{
			return 1;
		}
		else if(item.equalsIgnoreCase("pagar"))
		{
			if(side == 1)
			{
				int old = leftSlots[5].get(slot);
				leftSlots[5].set(slot, skin);
				return old;
			}
			else if(side == 3)
			{
				int old = rightSlots[5].get(slot);
				rightSlots[5].set(slot, skin);
				return old;
			}
		}
		
		return 0;
	}
}
