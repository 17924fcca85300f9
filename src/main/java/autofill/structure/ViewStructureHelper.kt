package autofill.structure

import android.view.ViewStructure

/**
 * Хелпер для работы с [ViewStructure] (описание структуры экрана для автозаполнения)
 */
object ViewStructureHelper {
    /**
     * Adds num child slots and returns the index of the first new one. Indices from it are what
     * newChildStructure expects.
     */
    fun addChildren(
        structure: ViewStructure,
        num: Int
    ) = structure.addChildCount(num)

    /**
     * index must refer to a slot already added through addChildren.
     */
    fun newChildStructure(
        structure: ViewStructure,
        index: Int
    ) = structure.newChild(index)

    /**
     * Установка размеров элемента для автозаполнения
     */
    fun setStructureDimens(
        structure: ViewStructure,
        left: Int,
        top: Int,
        scrollX: Int,
        scrollY: Int,
        width: Int,
        height: Int
    ) { structure.setDimens(left, top, scrollX, scrollY, width, height) }

    /**
     * Установка id, пакета, типа и имени элемента для автозаполнения
     */
    fun setStructureId(
        structure: ViewStructure,
        id: Int,
        idPackage: String?,
        idType: String?,
        idEntry: String?
    ) { structure.setId(id, idPackage, idType, idEntry) }
}
