/*
 * Describes a linked entity by url, id and CodeKindType, with an optional list of CodeKindParam,
 * and makes it Parcelable. writeToParcel emits url, entityId and the type's constant name, then
 * the params; createFromParcel reads them back in exactly that order, delegating each param to
 * CodeKindParam's own parcel format.
 */
package ru.ixvaza.common.model.codekind

import android.os.Parcel
import android.os.Parcelable

class CodeKindWrapper(
    val url: String,
    val entityId: String,
    val entityType: CodeKindType,
    val params: List<CodeKindParam>? = null
) : Parcelable {

    /**
     * A plain substring check: true whenever url contains that segment anywhere, including inside
     * a query string.
     */
    fun isSbercredit(): Boolean = url.contains("/sbercredit/")

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CodeKindWrapper

        if (url != other.url) return false
        if (entityId != other.entityId) return false
        if (entityType != other.entityType) return false
        // A null params list and an empty one are unequal.
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CodeKindWrapper(url=$url, entityId=$entityId, entityType=$entityType, params=$params)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(entityId)
        parcel.writeString(entityType.name)
        // A 0/1 flag marks null versus present params, so an empty list survives a round trip as
        // empty rather than null; e.g. two params write 1, 2, then the name and value of each.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(params.size)
            params.forEach { param ->
                param.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CodeKindWrapper> {
        override fun createFromParcel(parcel: Parcel): CodeKindWrapper {
            return CodeKindWrapper(
                url = parcel.readString()!!,
                entityId = parcel.readString()!!,
                entityType = CodeKindType.valueOf(parcel.readString()!!),
                params = if (parcel.readInt() == 0) null else ArrayList<CodeKindParam>().apply {
                    val localParamsSize = parcel.readInt()
                    repeat(localParamsSize) {
                        add(CodeKindParam.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CodeKindWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
