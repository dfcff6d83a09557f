/*
 * Maps in-app store product IDs to fixed records, each pairing the ID with a short token string
 * and a price, and looks records up by exact ID. Three separate static tables are kept: a main
 * list of eight products, a side-story list grouped by story number, and a bonus-story list. Each
 * table is built on the first call to its own lookup method and kept in a static field, so every
 * later call, from anywhere in the process, reads the same list and the same record objects. A
 * lookup scans its list in insertion order and returns the first record whose ID equals the
 * argument, or null when none does. The three tables are independent, so a caller must choose the
 * lookup method that matches the kind of product it holds.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a lookup table. The three fields are set only by the constructor and the class
 * exposes no setters, so a record returned from a lookup keeps the same values for the life of the
 * process. The constructor is package-private, so only code in this package can create records.
 */
public class AdjustPurchaseEvent {
    private String productId; //プロダクトID
    private String adjustToken; //Adjustのトークン
    /**
     * Every price in the tables is a whole number, from 120 up to 9800, but it is held as a
     * double, so getPrice returns values such as 1080.0 rather than an integer.
     */
    private double price; //価格

    /**
     * Stays null until the first call to getPurchaseEvent, which fills it with the eight main
     * products. It is never cleared afterwards, so the table is built at most once per class load.
     */
    static private List<AdjustPurchaseEvent> list; //購入プロダクト情報リスト
    /**
     * Filled on the first call to getSideStoryPurchaseEvent with twenty groups, one per story
     * number from 3001 to 3020. Each group has an entry ending in _all followed by numbered part
     * entries.
     */
    static private List<AdjustPurchaseEvent> sideStorylist;
    /**
     * Filled on the first call to getBonusStoryPurchaseEvent with two families of ten entries, one
     * using a main segment and one using an album segment, with the same numeric suffixes in both.
     */
    static private List<AdjustPurchaseEvent> bonusStorylist;

    // プロダクトIDから購入プロダクトイベントを取得
    static AdjustPurchaseEvent getPurchaseEvent(String productId) {
        // Stays null when no entry matches, and that null is what the caller receives for an
        // unknown ID.
        AdjustPurchaseEvent ret = null;

        // Builds the table only when the field is still null. Once the add calls have run, the
        // field is non-null, so later calls skip straight to the scan and reuse the same record
        // objects.
        if (list == null) {
            list = new ArrayList<>();

            // Eight products in ascending price order, from 120 to 9800. For example, the ID
            // ending in _003 yields the record priced 1080. Order affects only which entry a scan
            // reaches first; every ID here is distinct, so each ID can match at most one entry.
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_001", "mx8361", 120));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_002", "roqjxw", 600));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_003", "dxqr6s", 1080));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_004", "6n414f", 2000));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_005", "i8g10s", 3000));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_006", "bebghm", 4800));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_007", "il3oeg", 6800));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_008", "1kezxh", 9800));
        }

        // Linear scan in insertion order. With eight entries this is at most eight string
        // comparisons per call.
        for(AdjustPurchaseEvent evt : list) {
            // equals is called on the stored ID, which is a non-null literal for every entry here,
            // so this call cannot throw. The argument may be null; String.equals returns false for
            // null, so a null productId finds nothing and the method returns null. Matching is
            // exact and case-sensitive, with no trimming and no prefix matching.
            if (evt.getProductId().equals(productId)) {
                ret = evt;
                // Stops at the first match. Because the IDs in this table are unique, the first
                // match is the only one.
                break;
            }
        }

        // Returns the shared record held in the static list, not a new object, so every caller
        // asking for the same ID receives the identical instance.
        return ret;
    }

    /**
     * Same pattern as getPurchaseEvent, applied to the side-story table. On the first call it
     * builds the table, then it scans for an exact ID match, returning the first hit or null. An
     * ID from the main or bonus tables returns null here, because only sideStorylist is searched.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId) {
        AdjustPurchaseEvent ret = null;

        // Lazy build, as in getPurchaseEvent: the groups are added only on the first call, and
        // every later call reuses the filled list.
        if (sideStorylist == null) {
            sideStorylist = new ArrayList<>();

            // Group 3001 uses the middle segment _4_, while every later group uses _1_. Lookup
            // compares whole strings, so callers must pass the ID with the segment exactly as
            // written here. The price of each _all entry is its own literal and is not computed
            // from the part prices, so editing a part price leaves the _all price unchanged.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_all", "7s7ajk", 1800));
            // Within a group, part 1 is priced 120, middle parts 240, and the last parts 360. In
            // group 3001, for example, part 1 is 120, parts 2 to 5 are 240, and parts 6 and 7 are
            // 360.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_1", "h1qp9x", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_2", "fm2x7k", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_3", "ks0j43", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_4", "gcsidu", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_5", "87gw6b", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_6", "s7n50q", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3001_4_7", "n47hol", 360));

            // Group 3002 is the longest, with thirteen parts after its _all entry. The _all entry
            // is listed first in each group, but the scan compares every ID in full, so position
            // within a group does not affect which record is found.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_all", "regj7x", 3200));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_1", "3204bs", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_2", "3jeoni", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_3", "iirzd5", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_4", "rgkaeh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_5", "72z3g7", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_6", "w9c7er", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_7", "6dbu7k", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_8", "ttwdme", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_9", "nute1z", 240));
            // Part IDs such as _1_10 share a prefix with _1_1, but equals requires the whole
            // string to match. A request for _1_1 therefore never returns the _1_10 record, and
            // the reverse also holds.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_10", "sugqck", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_11", "spa8kq", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_12", "o8xynv", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3002_1_13", "1bueo3", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_all", "v4vnr4", 2000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_1", "s4sp4s", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_2", "f7yfeo", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_3", "4xyyie", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_4", "3qcp8v", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_5", "j73drc", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_6", "djd3cv", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_7", "tifc65", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3003_1_8", "ivjcbz", 360));

            // Group 3004 has six parts: one at 120, three at 240 and two at 360, under an _all
            // entry of 1400. The later groups 3012, 3017, 3018 and 3019 have the same layout and
            // prices.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_all", "wjxixn", 1400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_1", "84et5p", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_2", "a0w25o", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_3", "15mykh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_4", "8lqwaj", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_5", "g6m3cg", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3004_1_6", "ak7spn", 360));

            // Group 3005 is the shortest group that starts with a 120 part. It has four parts,
            // with prices 120, 240, 360 and 360, under an _all price of 1080.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3005_1_all", "xd51hk", 1080));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3005_1_1", "w2jcyl", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3005_1_2", "pyiurd", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3005_1_3", "9a4yr3", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3005_1_4", "a74ieu", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_all", "pm1f06", 2400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_1", "s0rqwk", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_2", "ha0hmc", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_3", "2zvnm2", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_4", "2l81z5", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_5", "vp5bao", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_6", "hfreek", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_7", "pzf11o", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_8", "1v7u2k", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3006_1_9", "2qhhfv", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_all", "uhhfnj", 2000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_1", "hg1wjh", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_2", "eo6fhh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_3", "otsy4n", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_4", "flolgs", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_5", "pvjipq", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_6", "x3eid3", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_7", "8eqlwf", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3007_1_8", "dbvu3q", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_all", "pikbnp", 2000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_1", "yzx1bu", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_2", "vdd78x", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_3", "j9wgj7", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_4", "qpzqbr", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_5", "qsu0t6", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_6", "fmywvs", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_7", "3xpjh0", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3008_1_8", "erdwsu", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_all", "u8gxh9", 2000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_1", "m7uybw", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_2", "nc8fo1", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_3", "km1y3u", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_4", "8zhovq", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_5", "a1gcp4", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_6", "pfdaim", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_7", "ijvgid", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3009_1_8", "u71ps8", 360));

            // Groups 3010, 3011 and 3015 each have twelve parts, but their _all prices differ:
            // 3000, 3100 and 3000. The _all value therefore has to be read from its own entry and
            // cannot be inferred from the part count.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_all", "46kl67", 3000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_1", "gcea70", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_2", "kg6kxy", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_3", "7dci8w", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_4", "g11797", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_5", "g1zn8g", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_6", "i7m36i", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_7", "4uucxh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_8", "97gz4z", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_9", "awar2a", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_10", "hrc3dj", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_11", "p2a6kk", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3010_1_12", "x8fmzj", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_all", "rmi1md", 3100));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_1", "qdgjz0", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_2", "2sy9tv", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_3", "kj8tcr", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_4", "phvxjd", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_5", "kxaaoz", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_6", "2pgfmy", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_7", "3ey7np", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_8", "lea5ac", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_9", "a3ximh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_10", "h4mf79", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_11", "gct1qd", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3011_1_12", "3mohok", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_all", "e6dmpe", 1400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_1", "jj603q", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_2", "owjj1z", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_3", "4202er", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_4", "m3bg7j", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_5", "ftc7h8", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3012_1_6", "a8st53", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_all", "3lv7jx", 2500));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_1", "ary557", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_2", "oldg4j", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_3", "6hpcde", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_4", "uslm7u", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_5", "b0pfem", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_6", "rvry5y", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_7", "1r3u4n", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_8", "l8d5s4", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_9", "x37hzg", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3013_1_10", "k61pzw", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_all", "s36ufg", 2500));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_1", "dijank", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_2", "9xz0yr", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_3", "8zf0ti", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_4", "v220ei", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_5", "uroa2n", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_6", "yr4m53", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_7", "11qhmo", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_8", "yz6nme", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_9", "qu21m8", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3014_1_10", "96481a", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_all", "4k8l23", 3000));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_1", "53ud9d", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_2", "he4pc0", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_3", "71zfz5", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_4", "wd57l1", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_5", "dsmhpt", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_6", "crei9y", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_7", "lac6rn", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_8", "ur58hq", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_9", "55g3ch", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_10", "6qwbqo", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_11", "uogxkg", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3015_1_12", "fz6tlv", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_all", "qmg1mq", 2400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_1", "tcb06y", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_2", "fuzaus", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_3", "mmski6", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_4", "fnmoq0", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_5", "34lgnh", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_6", "smw7nc", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_7", "hukclm", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_8", "ax4xsd", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3016_1_9", "tmi84v", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_all", "b6zwnu", 1400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_1", "q2d3tm", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_2", "6fkppj", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_3", "j0naph", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_4", "6szv1x", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_5", "niqg40", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3017_1_6", "vxjl16", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_all", "tl3zy9", 1400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_1", "o4on8b", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_2", "8e44cj", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_3", "oaw7af", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_4", "fkgcnu", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_5", "2at0hu", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3018_1_6", "vfid3h", 360));

            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_all", "x47ztw", 1400));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_1", "z5l8mh", 120));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_2", "lziuh8", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_3", "wi0gbn", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_4", "q19g49", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_5", "aw2jnp", 360));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3019_1_6", "xu24j3", 360));

            // The last group differs from the others: it has three parts, each priced 240, with no
            // 120 part, and its _all entry is priced 720.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3020_1_all", "uq7cab", 720));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3020_1_1", "mz20gk", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3020_1_2", "pgt8w0", 240));
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_sidestory_3020_1_3", "363tcy", 240));
        }

        // Linear scan over every group in insertion order. An unknown ID, or one from group 3020,
        // is compared against nearly the whole list before the scan ends.
        for(AdjustPurchaseEvent evt : sideStorylist) {
            // As in the main lookup, stored IDs are non-null literals, so a null argument simply
            // matches nothing and returns null instead of throwing.
            if (evt.getProductId().equals(productId)) {
                ret = evt;
                break;
            }
        }

        // Null means the ID is not in the side-story table. That includes IDs that exist only in
        // the main or bonus tables.
        return ret;
    }

    /**
     * Same lookup pattern over the bonus-story table. It builds the list on the first call, scans
     * in insertion order for an exact ID, and returns the shared record or null.
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId) {
        AdjustPurchaseEvent ret = null;

        // Lazy build on the first call only, mirroring the other two lookups, so all three tables
        // can be built at different times or never.
        if (bonusStorylist == null) {
            bonusStorylist = new ArrayList<>();

            // The ten main entries are all priced 360. Their numeric suffixes, such as 1_8_11, are
            // compared as part of the whole ID string and are not parsed.
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_1_8_11", "mrridd", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_1_10_12", "a7cm6i", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_1_15_12", "487jgc", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_2_4_12", "f0a8xw", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_2_9_11", "hhj89s", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_4_5_6", "554ooq", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_4_6_6", "jtl8ly", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_4_7_6", "6u54zy", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_4_12_6", "idrq1p", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_main_4_13_6", "nm1gtd", 360));

            // The ten album entries reuse the main suffixes in the same order but are priced 480.
            // For example, the ID with album and suffix 1_8_11 returns 480, while the one with
            // main and the same suffix returns 360. Only the main or album segment separates the
            // two.
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_1_8_11", "hmkjhu", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_1_10_12", "152nhv", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_1_15_12", "qyfrqp", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_2_4_12", "9ljdnx", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_2_9_11", "ql0e61", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_4_5_6", "y1xhcq", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_4_6_6", "2wfq7p", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_4_7_6", "djhn6o", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_4_12_6", "atfxmt", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.mistresscontract_bonusstory_album_4_13_6", "bip6am", 480));
        }

        // Scans at most twenty entries and stops at the first exact match.
        for(AdjustPurchaseEvent evt : bonusStorylist) {
            if (evt.getProductId().equals(productId)) {
                ret = evt;
                break;
            }
        }

        // Returns null for any ID outside this table, including a null argument.
        return ret;
    }

    /**
     * Stores the three values as given, with no checks. Every call site shown passes non-null
     * string literals and a positive whole-number price, which the lookup scans rely on when they
     * call equals on the stored ID.
     */
    AdjustPurchaseEvent(String productId, String adjustToken, double price) {
        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }
    public String getAdjustToken() {
        return adjustToken;
    }
    /**
     * Returns the stored double unchanged. For example, the _all record of group 3020 yields
     * 720.0.
     */
    public double getPrice() {
        return price;
    }
}
