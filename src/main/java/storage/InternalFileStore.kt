package storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object InternalFileStore {

    /** The (image id, has GPS) pairs that MainViewModel.saveData wrote to the app's file. */
    @JvmStatic
    fun read(context: Context, fileName: String): Array<Pair<Long, Boolean>> {
        // Throws FileNotFoundException when the file was never written; nothing here catches it.
        // Gson returns null for empty input.
        val json = context.openFileInput(fileName).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<Array<Pair<Long, Boolean>>>() {}.type)
    }
}
