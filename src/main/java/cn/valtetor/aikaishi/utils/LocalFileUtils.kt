/*
 * Turns a content or file Uri into a filesystem path string, or null when none is found.
 * getFilePath branches on API level. From API 19, document Uris are decoded by authority (external
 * storage, downloads, media), and most branches end in getDataColumn, which reads the _data column
 * of the first row the content resolver returns. Below 19, a CursorLoader runs a similar query.
 * Plain content Uris are queried directly, and file Uris return their own path.
 */
package cn.valtetor.aikaishi.utils

import android.content.ContentUris
import android.content.Context
import android.content.CursorLoader
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.annotation.RequiresApi

import cn.valtetor.aikaishi.constant.UriValue

/**
 * 获取本地文件的工具类
 */
class LocalFileUtils {

    companion object {

        fun getFilePath(uri: Uri, context: Context): String? = if (Build.VERSION.SDK_INT >= 19) getPathHigherApi19(uri, context)
        else getPathLowerApi19(uri, context)


        @RequiresApi(Build.VERSION_CODES.KITKAT)
        private fun getPathHigherApi19(uri: Uri, context: Context): String? {
            // Stays null for unlisted authorities, non-primary volumes, unparsable download ids
            // and schemes other than content or file.
            var fileSys: String? = null
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                when (uri.authority) {
                    UriValue.EXTERNAL_STORAGE_DOCUMENT -> {//外部存储空间的文档
                        // docId is split on ':' into a volume type and a relative path. Only a
                        // type equal to UriValue.PRIMARY, ignoring case, is mapped to the external
                        // storage directory + "/" + the relative path.
                        val split = docId.split(":")
                        val type = split[0]
                        if (type.equals(UriValue.PRIMARY, true)) {
                            fileSys = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }
                    }
                    UriValue.DOWNLOADS_DOCUMENT -> {
                        // A "raw:" docId carries the file path itself; any other non-numeric docId
                        // leaves the result null.
                        if (docId.startsWith("raw:")) fileSys = docId.substring(4)
                        else docId.toLongOrNull()?.let {
                            // A numeric id is appended to the UriValue.PUBLIC_DOWNLOAD base, so id
                            // 42 gives that Uri + "/42", which is then queried for _data.
                            fileSys = getDataColumn(context, ContentUris.withAppendedId(Uri.parse(UriValue.PUBLIC_DOWNLOAD), it), null, null)
                        }
                    }

                    UriValue.MEDIA_DOCUMENT -> {
                        val split = docId.split(":")
                        val type = split[0]
                        // The part of docId before the colon picks the MediaStore table. The part
                        // after it is the row id matched by the _id=? selection.
                        val contentUri = when (type) {
                            UriValue.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            UriValue.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            UriValue.TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            else -> null
                        }
                        val selection = "_id=?"
                        val args = listOf(split[1])
                        fileSys = getDataColumn(context, contentUri, selection, args)
                    }

                }
            } else if (UriValue.TYPE_CONTENT.equals(uri.scheme, true)) {
                // A generic content Uri is queried with no selection, taking _data from its first
                // row.
                fileSys = getDataColumn(context, uri, null, null)

            } else if (UriValue.TYPE_FILE.equals(uri.scheme, true)) {
                // A file Uri already carries the path.
                fileSys = uri.path
            }
            return fileSys
        }

        /**
         * Returns null when the query gives no cursor or no rows. The finally block closes the
         * cursor even when getColumnIndexOrThrow throws because the provider has no _data column.
         */
        private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selArgs: List<String>?): String? {
            var path: String? = null
            var cursor: Cursor? = null
            val column = "_data"

            val projection = arrayOf(column)

            try {
                cursor = context.contentResolver.query(uri, projection, selection, selArgs?.toTypedArray(), null)
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(column)
                    path = cursor.getString(index)

                }
            } finally {
                cursor?.close()
            }
            return path
        }

        /**
         * Reads MediaStore.Images.Media.DATA from the first row. loadInBackground runs on the
         * calling thread, so the query blocks the caller.
         */
        private fun getPathLowerApi19(uri: Uri, context: Context): String? {
            val projections = arrayOf(MediaStore.Images.Media.DATA)
            val cursorLoader = CursorLoader(context, uri, projections, null, null, null)
            val cursor = cursorLoader.loadInBackground()
            var filePath: String? = null

            if (cursor != null) {
                if (cursor.moveToFirst()) filePath = cursor.getString(cursor.getColumnIndex(projections[0]))
                cursor.close()
            }
            return filePath
        }
    }
}
