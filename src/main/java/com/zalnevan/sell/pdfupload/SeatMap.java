/*
 * Holds, in static state shared across the process, which seat label the user assigned to each
 * uploaded ticket file and which tickets were deleted, both keyed by file info id. build must run
 * first, because most methods read the collections without a null check; only removeDeletedSeat
 * and isTicketDeleted test them for null. Deleting a ticket also drops its seat.
 * areAllTicketsMapped combines both collections to decide whether every remaining ticket has a
 * distinct seat.
 */
package com.zalnevan.sell.pdfupload;

import com.zalnevan.sell.models.FileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SeatMap {
    // Singleton instance of SeatMap class
    private static SeatMap sInstance = null;

    // The selected seats map
    private static Map<String, String> mSelectedSeatsMap;

    // The deleted tickets
    private static Set<String> mDeletedSeatsArray;

    private SeatMap() {
    }

    /*
     * Initializes the selected seats map and the deleted tickets set
     */
    public static void build() {
        // Replaces both collections with empty ones, so calling build again also discards earlier
        // state.
        mSelectedSeatsMap = new HashMap<>();
        mDeletedSeatsArray = new HashSet<>();
    }

    /**
     * The instance has no fields of its own and only exposes the static map through
     * getmSelectedSeatsMap.
     */
    public static SeatMap getInstance() {
        if (sInstance == null) {
            sInstance = new SeatMap();
        }
        return sInstance;
    }

    /*
     * Marks the ticket as deleted and removes its seat mapping
     */
    public static void addDeletedSeat(String fileInfoId) {
        mDeletedSeatsArray.add(fileInfoId);
        removeMapping(fileInfoId);
    }

    /**
     * Ticket id maps to seat, so a second seat for the same ticket replaces the first, while the
     * same seat can sit under several tickets.
     */
    public static void addSeat(String seat, FileInfo fileInfo) {
        mSelectedSeatsMap.put(fileInfo.getFileInfoId(), seat);
    }

    public static void removeMapping(String fileInfo) {
        if (mSelectedSeatsMap.containsKey(fileInfo)) {
            mSelectedSeatsMap.remove(fileInfo);
        }
    }

    public static void removeDeletedSeat(String fileInfoId) {
        if (mDeletedSeatsArray != null && mDeletedSeatsArray.size() > 0) {
            mDeletedSeatsArray.remove(fileInfoId);
        }
    }

    /**
     * Linear scan that returns the id of the first ticket found holding this seat, or null. With
     * duplicate seats, which ticket is returned depends on HashMap order. currentSeat must not be
     * null.
     */
    public static String getFileInfo(String currentSeat) {
        Iterator<Map.Entry<String, String>> iterator = mSelectedSeatsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = iterator.next();
            String fileInfo = mapEntry.getKey();
            String mSeat = mapEntry.getValue();

            if (currentSeat.equals(mSeat)) {
                return fileInfo;
            }
        }
        return null;
    }

    /**
     * Reports through the listener: hasMapped with the seat when the ticket has one, notMapped
     * otherwise.
     */
    public static void getMapState(FileInfo fileInfo, SeatMapListener listener) {
        if (mSelectedSeatsMap.containsKey(fileInfo.getFileInfoId())) {
            // current file has seat mapping
            listener.hasMapped(mSelectedSeatsMap.get(fileInfo.getFileInfoId()));
        } else {
            listener.notMapped();
        }
    }

    public static String getSeat(FileInfo fileInfoId) {
        // the map is keyed by the file info id
        String key = fileInfoId != null ? fileInfoId.getFileInfoId() : null;
        // A null FileInfo gives a null key, which HashMap accepts, so the result is null unless a
        // seat was stored under a null key.
        if (mSelectedSeatsMap.containsKey(key)) {
            return mSelectedSeatsMap.get(key);
        }

        return null;
    }

    public static boolean isSeatMapped(String currentSeat) {
        Iterator<Map.Entry<String, String>> iterator = mSelectedSeatsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = iterator.next();
            String mSeat = mapEntry.getValue();

            if (currentSeat.equals(mSeat)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSeatMappedCurrentPage(String currentSeat, String currentFileInfoId) {
        // True only when the first ticket found with this seat is the given one; currentFileInfoId
        // must not be null.
        String fileInfo = getFileInfo(currentSeat);
        return (currentFileInfoId.equals(fileInfo));
    }

    public Map<String, String> getmSelectedSeatsMap() {
        return mSelectedSeatsMap;
    }

    public static boolean areAllSeatsSaved(ArrayList<String> seats) {
        // Compares counts only: three stored mappings and a list of three seats give true
        // whichever seats they are.
        return seats != null && mSelectedSeatsMap.size() == seats.size();
    }

    public static boolean areAllTicketsMapped(ArrayList<FileInfo> fileInfoList) {
        // A null list, or one whose tickets are all deleted, gives false; an empty list counts as
        // all deleted, so it gives false too.
        if (fileInfoList != null) {
            boolean areAllTicketsDeleted = areAllTicketsDeleted(fileInfoList);
            if (areAllTicketsDeleted) {
                return false;
            } else {
                // Every ticket not deleted must have a seat; mappings for tickets outside the list
                // are not checked.
                for (FileInfo fileInfo : fileInfoList) {
                    if (!isTicketDeleted(fileInfo.getFileInfoId())) {
                        if (!mSelectedSeatsMap.containsKey(fileInfo.getFileInfoId())) {
                            return false;
                        }
                    }
                }
                Collection<String> values = mSelectedSeatsMap.values();

                // Values are never fewer than their unique set, so this is true only with no
                // shared seat: {a→12, b→12} gives 2 against 1, hence false.
                Set<String> unique = new HashSet<>(mSelectedSeatsMap.values());
                return values.size() <= unique.size();
            }
        } else {
            return false;
        }
    }

    private static boolean areAllTicketsDeleted(ArrayList<FileInfo> fileInfoList) {
        if (fileInfoList != null) {
            for (FileInfo fileInfo : fileInfoList) {
                if (!isTicketDeleted(fileInfo.getFileInfoId())) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    public static Boolean isTicketDeleted(String fileInfoId) {
        // A null or empty deleted set means no ticket counts as deleted.
        return mDeletedSeatsArray != null && mDeletedSeatsArray.size() > 0 && mDeletedSeatsArray.contains(fileInfoId);
    }

    public static void clear() {
        // Empties the collections but keeps them, unlike build; it throws if build never ran.
        mSelectedSeatsMap.clear();
        mDeletedSeatsArray.clear();
    }
}
