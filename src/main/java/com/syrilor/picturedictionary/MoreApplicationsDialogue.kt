/*
 * Shows a grid of other applications read from a JSON array and opens the chosen entry's store
 * link. onCreate joins sixteen key parts from the application object, decrypts the stored URL with
 * CryptoHelper, reads the OFFLINE extra, wires the grid and buttons, and then calls loadMoreApps.
 * The local task class fetches JSON from the bundled asset or from the URL. populateItems then
 * appends the parsed entries to items, the same list the adapter was built on, so notifying the
 * adapter shows them.
 */
package com.syrilor.picturedictionary

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.resources.BackgroundTask
import app.MoreApplicationImgItm
import app.resources.MoreAppsGridAdapter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException

class MoreApplicationsDialogue : AppCompatActivity(), AdapterView.OnItemClickListener {
    private lateinit var moreAppsGrid: GridView
    private lateinit var moreAppsAdapter: MoreAppsGridAdapter
    private lateinit var btnExit: Button
    private lateinit var btnCancel: Button
    private lateinit var logoView: ImageView
    private var encryptedUrl = "sHkPlLLiGfSPY7C1Z0wknsxCYdaDPXwYHNlieVGc4TvkDW8QjyjA9tfrzQquJvK9kNVgQYKtDjtUftOrurY+aQ=="
    private var jsonUrl = ""
    private val items = ArrayList<MoreApplicationImgItm>()
    private lateinit var appObject: MainTTSApplication
    /**
     * Replaced in onCreate by the OFFLINE extra before loadMoreApps runs, since fetchJson and
     * populateItems both read it.
     */
    private var offline = true
    /**
     * Returned in place of the list when either the network read or the asset read fails.
     */
    private var fallbackJson = ""

    // Reads the app list from the bundled asset when offline, otherwise from the given URL.
    private fun loadMoreApps(url: String) {
        class MoreAppsLoadTask : BackgroundTask() {
            /**
             * Offline mode never touches the network. Online, lines are joined with no separator,
             * and the connection is disconnected even when reading throws. Any exception yields
             * fallbackJson, including the malformed URL produced by an empty jsonUrl after a
             * failed decrypt.
             */
            fun fetchJson(): String {
                if (offline) {
                    return loadOfflineJson()
                }
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    val builder = StringBuilder()
                    try {
                        BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                            while (true) {
                                val s = reader.readLine() ?: break
                                builder.append(s)
                            }
                        }
                    } finally {
                        connection.disconnect()
                    }
                    return builder.toString().trim()
                } catch (e: Exception) {
                    return fallbackJson
                }
            }

            override fun doInBackground(vararg params: Any?): Any {
                return fetchJson()
            }

            override fun onPostExecute(result: Any?) {
                populateItems(result as String?)
            }

            /**
             * Entries are parsed in order. A missing key throws JSONException, which stops the
             * loop but keeps the entries already added, and the adapter is still notified. Any
             * backslash left in the parsed img string is removed.
             */
            fun populateItems(jsonString: String?) {
                if (jsonString != null && jsonString.isNotEmpty()) {
                    try {
                        val jsonArray = JSONArray(jsonString)
                        for (i in 0 until jsonArray.length()) {
                            val moreAppItem = MoreApplicationImgItm()
                            val jsonObject = jsonArray.getJSONObject(i)
                            val img = jsonObject.getString("img")
                            moreAppItem.img = img.replace("\\", "")
                            moreAppItem.title = jsonObject.getString("title")
                            moreAppItem.playStore = jsonObject.getString("playstore")
                            moreAppItem.isOffline = offline
                            items.add(moreAppItem)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    moreAppsAdapter.notifyDataSetChanged()
                    moreAppsGrid.invalidateViews()
                }
            }
        }

        // Until the task finishes, the grid shows whatever items already holds, which is empty on
        // first creation.
        MoreAppsLoadTask().execute()
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
     * IOException it prints the trace and returns fallbackJson.
     */
    fun loadOfflineJson(): String {
        return try {
            val input = assets.open("offline_moreapps.json")
            val size = input.available()
            val buffer = ByteArray(size)
            input.read(buffer)
            input.close()
            String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            fallbackJson
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_applications_dialogue)
        this.appObject = this.applicationContext as MainTTSApplication

        // The decryption key is assembled from parts held by the application object.
        val parts = listOf(
            this.appObject.keyPart1,
            this.appObject.keyPart2,
            this.appObject.keyPart3,
            this.appObject.keyPart4,
            this.appObject.keyPart5,
            this.appObject.keyPart6,
            this.appObject.keyPart7,
            this.appObject.keyPart8,
            this.appObject.keyPart9,
            this.appObject.keyPart10,
            this.appObject.keyPart11,
            this.appObject.keyPart12,
            this.appObject.keyPart13,
            this.appObject.keyPart14,
            this.appObject.keyPart15,
            this.appObject.keyPart16
        )

        // Parts are joined in order 1 to 16 with no separator, and decrypt uses the UTF-8 bytes of
        // the result as the raw AES key.
        val decryptionKey = parts.joinToString("")

        val decryptedUrl = CryptoHelper.decrypt(decryptionKey, encryptedUrl)
        // If decrypt returns null, jsonUrl stays empty, so an online fetch falls back.
        this.jsonUrl = decryptedUrl ?: ""

        offline = intent.getBooleanExtra("OFFLINE", true)
        this.moreAppsGrid = findViewById<GridView>(R.id.moreAppsGrid)
        this.moreAppsAdapter = MoreAppsGridAdapter(this, R.layout.more_apps_grid_item, items)
        this.moreAppsGrid.adapter = moreAppsAdapter
        this.moreAppsGrid.onItemClickListener = this
        this.logoView = findViewById<ImageView>(R.id.moreAppsImage)
        this.btnExit = findViewById<Button>(R.id.exitButton)
        // Exit and cancel finish with different result codes, 555 and 556, so the launching screen
        // can tell them apart.
        this.btnExit.setOnClickListener {
            setResult(555, Intent())
            finish()
        }
        this.btnCancel = findViewById<Button>(R.id.cancelButton)
        this.btnCancel.setOnClickListener {
            setResult(556, Intent())
            finish()
        }
        val hv = resources.displayMetrics.heightPixels
        val wv = resources.displayMetrics.widthPixels
        // On a 1080 by 1920 display, this sets the window to 1080 × 0.95 = 1026 by 1920 × 0.9 =
        // 1728 pixels.
        window.setLayout((wv * 0.95).toInt(), (hv * 0.9).toInt())
        loadMoreApps(jsonUrl)
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back presses are ignored; the dialogue closes through its buttons.
        }
    }

    companion object CryptoHelper {
        /**
         * The byte length of seed must be a valid AES key size. encryptedString is Base64-decoded
         * with DEFAULT flags, and the plaintext is read as UTF-8.
         */
        fun decrypt(seed: String, encryptedString: String?): String? {
            return try {
                val keyBytes = seed.toByteArray(Charsets.UTF_8)
                val secretKey: Key = SecretKeySpec(keyBytes, "AES")
                val cipher = Cipher.getInstance("AES")
                // Any failure, including a bad key length or bad padding, returns null.
                cipher.init(Cipher.DECRYPT_MODE, secretKey)
                val decryptedBytes: ByteArray = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT))
                String(decryptedBytes, StandardCharsets.UTF_8)
            } catch (exception: Exception) {
                null
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The item is taken from the adapter at the clicked position. Without a network, nothing
        // is launched and a non-cancelable alert with a single OK button appears instead.
        if(appObject.isNetworkAvailable()) {
            val moreAppItem = moreAppsGrid.adapter.getItem(position) as MoreApplicationImgItm
            val playStoreStr = moreAppItem.playStore

            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(playStoreStr)
            startActivity(i)
        }else{
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle("No Internet!")
            dialog.setIcon(R.drawable.no_internet)
            dialog.setMessage("You are not connected to internet.")
            dialog.setPositiveButton("OK", null)
            dialog.setCancelable(false)
            dialog.create().show()
        }

    }
}
