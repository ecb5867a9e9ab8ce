/*
 * Assigns an integer code to each kind of map cell. The values 1 to 40 name single items such as
 * walls, the start, traps, chairs, desks, lockers and exits. The values from 101 upward name cells
 * whose names join an item with map_columnwal, map_rowwall or both, plus desk sizes and map_block.
 * Interface fields are implicitly static, so code reads them as ROGameViewMapConst.map_exit or by
 * implementing the interface. Every value here is distinct, so one switch can tell any two codes
 * apart.
 */
package com.raltelio.android.RunawayOfficeLite.Game.View;

public interface ROGameViewMapConst
{
	/**
	 * The single-item codes run without a gap from 1 to 40. A new code must take a value not used
	 * anywhere in this interface, including the three- and four-digit combined codes.
	 */
	public final int map_columnwal = 1;
	public final int map_rowwall = 2;
	public final int map_start = 3;
	public final int map_danger = 4;
	public final int map_trap = 5;
	public final int map_chair_1 = 6;
	public final int map_time_item = 7;
	public final int map_exit = 8;
	public final int map_chair_2 = 9;
	public final int map_chair_3 = 10;
	public final int map_chair_4 = 11;
	
	public final int map_desk_10 = 12;
	public final int map_desk_11 = 13;
	public final int map_desk_20 = 14;
	public final int map_desk_21 = 15;
	public final int map_desk_30 = 16;
	public final int map_desk_31 = 17;
	public final int map_desk_40 = 18;
	public final int map_desk_41 = 19;
	
	public final int map_locker_1 = 20;
	public final int map_locker_2 = 21;
	public final int map_locker_3 = 22;
	public final int map_locker_4 = 23;
	
	public final int map_life_item = 24;
	public final int map_fax = 25;
	
	public final int map_desk_big_10 = 26;
	public final int map_desk_big_11 = 27;
	public final int map_desk_big_12 = 28;
	public final int map_desk_big_13 = 29;
	public final int map_desk_big_14 = 30;
	public final int map_desk_big_15 = 31;
	public final int map_desk_big_20 = 32;
	public final int map_desk_big_21 = 33;
	public final int map_desk_big_22 = 34;
	public final int map_desk_big_23 = 35;
	public final int map_desk_big_30 = 36;
	public final int map_desk_big_31 = 37;
	public final int map_desk_big_32 = 38;
	
	public final int map_exit_2 = 39;
	
	public final int map_table = 40;
	
	/**
	 * Combined codes are set one by one and are not computed from their parts. For example,
	 * map_time_item is 7 and map_columnwal is 1, yet their combination is 801, while
	 * map_time_item_map_rowwal is 506. Each combined cell has to be looked up by its own name.
	 */
	public final int map_time_item_map_columnwal = 801;
	public final int map_time_item_map_columnwal_map_rowwal = 700;
	public final int map_time_item_map_rowwal = 506;
	
	public final int map_life_item_map_columnwal = 601;
	public final int map_life_item_map_columnwal_map_rowwal = 701;
	
	public final int map_chair_2_map_columnwal = 602;
	public final int map_chair_2_map_rowwal = 1505;
	
	public final int map_table_map_columnwall = 1502;
	public final int map_table_map_columnwall_map_rowwall = 606;
	public final int map_table_map_rowwall = 504;
	
	public final int map_chair_3_map_columnwal = 205;
	public final int map_chair_3_map_columnwal_map_rowwal = 607;
	public final int map_chair_3_map_rowwal = 502;
	
	public final int map_chair_4_map_columnwal = 605;
	public final int map_chair_4_map_columnwal_map_rowwal = 1507;
	public final int map_chair_4_map_rowwal = 503;
	
	public final int map_start_map_columnwal = 501;
	public final int map_start_map_rowwall = 203;
	public final int map_start_map_columnwal_map_rowwall = 509;
	
	public final int map_desk_big_20_map_rowwall = 505;
	
	public final int map_trap_map_columnwal = 202;
	public final int map_trap_map_rowwall = 401;
	public final int map_trap_map_columnwal_map_rowwall = 608;
	
	public final int map_desk_10_map_columnwal = 508;
	public final int map_desk_10_map_columnwal_map_rowwall = 406;
	public final int map_desk_10_map_rowwall = 404;
	
	public final int map_exit_map_columnwal = 402;
	
	public final int map_desk_30_map_columnwal = 201;
	public final int map_desk_30_map_columnwal_map_rowwall = 102;
	
	public final int map_locker_2_map_columnwal = 301;
	
	public final int map_desk_20_map_rowwall = 101;
	
	public final int map_desk_31_map_columnwal = 103;
	
	public final int map_locker_3_map_rowwal = 204;
	
	public final int map_chair_1_map_columnwal = 1504;
	
	public final int map_fax_map_columnwal = 901;
	public final int map_fax_map_rowwal = 302;
	public final int map_fax_map_columnwal_map_rowwall = 507;
	
	public final int map_exit_2_map_columnwal = 407;
	
	public final int map_desk_big_30_map_columnwal = 408;
	
	/**
	 * These size codes share the number space of the cell codes, in the 600 and 700 ranges, so
	 * they too must stay clear of every other value.
	 */
	public final int map_desk_w_100x100 = 603;
	public final int desk_w_100x200 = 704;
	public final int map_desk_w_150x100 = 604;
	public final int desk_w_100x250 = 702;
	public final int desk_w_100x300 = 703;
	public final int desk_w_350x100 = 705;
	
	public final int map_block = 609;
	
	public final int map_locker_4_map_columnwal = 1503;
	
	public final int map_desk_11_map_rowwall = 405;
	
	public final int map_desk_40_map_columnwal = 403;
}
