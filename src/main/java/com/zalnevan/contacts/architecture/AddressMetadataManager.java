/*
 * Supplies address-format metadata as a lazily created singleton. synchronize() reads a record
 * from Firebase Realtime Database that names a remote file path and version. When that version
 * differs from the saved revision, or the cache file is gone, it downloads the file from Firebase
 * Storage into the app cache and saves the new revision on success. load() reads the gzipped cache
 * file when a revision is saved. If no revision is saved, or reading fails, it uses a bundled JSON
 * asset. Fetch and load share only that cache file and the stored revision string.
 */
package com.zalnevan.contacts.architecture;

import android.content.Context;
import android.text.TextUtils;

import org.koin.java.KoinJavaComponent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.stream.JsonReader;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.AddressMetadataV2;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import kotlin.Lazy;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

public class AddressMetadataManager {
    private static AddressMetadataManager sInstance;
    /**
     * init() sets this together with sInstance, and isInitialized() requires both, so the instance
     * is created on the first call and reused after that.
     */
    private static boolean sIsInitialized;

    private static final String METADATA_FALLBACK_FILE_PATH = "i18nConfiguration/SHAddressFormats.json";
    private static final String METADATA_LOCAL_CACHED_FILE_NAME = "SHAddressFormats.json.gz";
    /**
     * Realtime Database path of the record that holds the current remote file path and version.
     */
    private static final String SYNC_OBJECT = "shared/countryAddressMetadata/v3/addressFormatFile";
    private static final String TAG = "AddressMetadataManager";

    private Lazy<PreferenceManager> preferenceManager;
    private ErrorReporter errorReporter;

    /**
     * The preference manager is injected lazily and is only resolved at its first getValue() call;
     * the error reporter is resolved right away.
     */
    private AddressMetadataManager() {
        preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
        errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    }

    public static AddressMetadataManager getInstance() {
        init();
        return sInstance;
    }

    /**
     * Starts an asynchronous fetch and returns before any database read or download completes.
     */
    public static void synchronize() {
        // Kick off fetch for new metadata
        init();
        AddressMetadataManager.getInstance().fetch();
    }

    private void fetch() {
        // Reads the record once and then stops listening; a cancelled read is ignored, so the
        // existing cache stays in use.
        FirebaseDatabase.getInstance().getReference(SYNC_OBJECT).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null) {
                    try {
                        AddressMetadataV2 remoteMetadata = dataSnapshot.getValue(AddressMetadataV2.class);
                        // Both path and version must be non-empty, otherwise nothing is
                        // downloaded.
                        if(remoteMetadata != null && !TextUtils.isEmpty(remoteMetadata.getFilePath()) && !TextUtils.isEmpty(remoteMetadata.getVersion())) {
                            fetch(remoteMetadata);
                        }
                    } catch (Exception e) {
                        /*
                         * Do nothing; cached or fallback file will be used.
                         */
                    }
                }
            }
        });
    }

    private void fetch(AddressMetadataV2 addressMetadata) {
        File localCachedFile = getLocalCachedFile();
        String localRevisionToCheck = preferenceManager.getValue().getLocalAddressMetadataRevision();

        // Skips the download only when the versions match and the file still exists. For example,
        // if the saved revision is "5" and the remote is "5" but the cache was cleared, it
        // downloads again. A null saved revision never equals a non-empty remote version.
        if(TextUtils.equals(addressMetadata.getVersion(), localRevisionToCheck) && localCachedFile.exists()) {
            // The local revision is up to date. Don't download it again.
            return;
        }

        // The download writes straight over the cache file. The revision is saved only in the
        // success listener, so after a failure the old revision remains and the next sync tries
        // again.
        FirebaseStorage.getInstance().getReference(addressMetadata.getFilePath()).getFile(getLocalCachedFile()).addOnSuccessListener(taskSnapshot -> preferenceManager.getValue().saveLocalAddressMetadataRevision(addressMetadata.getVersion())).addOnFailureListener(e -> {
        });

    }

    /**
     * A null revision means nothing has been downloaded yet, so the bundled asset is used.
     */
    public AddressMetadata load() {
        String localRevisionToCheck = preferenceManager.getValue().getLocalAddressMetadataRevision();
        return load(localRevisionToCheck);
    }

    /**
     * The version is only checked for null and is never compared with the file's contents. The
     * result can be null if the fallback also fails.
     */
    private AddressMetadata load(String version) {
        InputStream inputStream = null;
        JsonReader jsonReader;
        AddressMetadata addressMetadata = null;

        if(version == null) {
            addressMetadata = loadFallback();
        }
        else {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(getLocalCachedFile());
                // The cached download is gzip-compressed; the bundled asset is plain JSON.
                inputStream = new GZIPInputStream(fileInputStream);
                jsonReader = new JsonReader(new InputStreamReader(inputStream));
                addressMetadata = ZalneVanGson.getInstance().fromJson(jsonReader, AddressMetadata.class);
            }
            catch(Exception e) {
                addressMetadata = loadFallback();
            }
            finally {
                // Closing the gzip stream also closes the file stream. If the GZIPInputStream
                // constructor threw, only fileInputStream is open, so it is closed separately.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    errorReporter.logHandledException(e, null);
                }
            }
        }

        return addressMetadata;
    }

    private File getLocalCachedFile() {
        Context context = ZalneVanApplication.getAppInstance();
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, METADATA_LOCAL_CACHED_FILE_NAME);
    }

    /**
     * Logs any failure to open or parse the asset and returns null in that case. Closing the
     * JsonReader closes the asset stream through the reader chain.
     */
    private AddressMetadata loadFallback() {
        Context context = ZalneVanApplication.getAppInstance();
        AddressMetadata addressMetadata = null;
        JsonReader jsonReader = null;

        try {
            InputStream inputStream = context.getAssets().open(METADATA_FALLBACK_FILE_PATH);
            jsonReader = new JsonReader(new InputStreamReader(inputStream));
            addressMetadata = ZalneVanGson.getInstance().fromJson(jsonReader, AddressMetadata.class);
        } catch (Exception e) {
            errorReporter.logHandledException(e, null);
        } finally {
            try {
                if (jsonReader != null) {
                    jsonReader.close();
                }
            } catch (Exception e) {
                errorReporter.logHandledException(e, null);
            }
        }

        return addressMetadata;
    }

    private static void init() {
        if (!isInitialized()) {
            sIsInitialized = true;
            sInstance = new AddressMetadataManager();
        }
    }

    private static boolean isInitialized() {
        return sIsInitialized && sInstance != null;
    }
}
