/*
 * Turns a GraphQL loyalty response into Kotlin objects and writes them back out. The root object
 * has a required progress and an optional totals. Progress has a required current level, an
 * optional next level and an integer value, and each level wraps ApiUserLoyaltyLevel fragment
 * data. Each class reads through its companion invoke(reader) and writes through marshaller(), and
 * both walk that class's own RESPONSE_FIELDS by index, so read order, write order and array
 * positions must stay in step. Equality and hashing are written by hand over every property.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiUserLoyaltyLevel

class ApiUserLoyalty(
  val __typename: String,
  val progress: Progress,
  val totals: Totals?
) {
  /**
   * Writes the fields in the order of RESPONSE_FIELDS. When totals is null, totals?.marshaller()
   * gives null, so the writer gets null for the one field declared optional.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ApiUserLoyalty.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ApiUserLoyalty.progress.marshaller())
    writer.writeObject(RESPONSE_FIELDS[2], this@ApiUserLoyalty.totals?.marshaller())
  }

  /**
   * Compares the fields in declaration order and stops at the first difference. Two objects whose
   * totals are both null count as equal on that field.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiUserLoyalty) return false
    if (this.__typename != other.__typename) return false
    if (this.progress != other.progress) return false
    if (this.totals != other.totals) return false
    return true
  }

  /**
   * Uses the 31-multiplier scheme, and Int arithmetic wraps on overflow. With typename hash 1,
   * progress hash 2 and totals null, the result is (1*31+2)*31+0 = 1023.
   */
  override fun hashCode(): Int {
    var h = this.__typename.hashCode()
    h *= 31
    h += this.progress.hashCode()
    h *= 31
    h += this.totals?.hashCode() ?: 0
    return h
  }

  override fun toString(): String =
      "ApiUserLoyalty(__typename=$__typename, progress=$progress, totals=$totals)"

  companion object {
    /**
     * The fourth argument of each entry is the optional flag, and here only totals is true. Read
     * and write code use these entries by position, so reordering them means changing every index
     * that uses them.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString(
      "__typename", "__typename", null, false, null),
      ResponseField.forObject(
      "progress", "progress", null, false, null),
      ResponseField.forObject(
      "totals", "totals", null, true, null)
    )

    /**
     * GraphQL selection text that matches what invoke reads. It spreads apiUserLoyaltyLevel twice,
     * and GraphQL requires any document that uses this text to also define that fragment.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment apiUserLoyalty on UserLoyalty {\n  __typename\n  progress {\n    __typename\n    currentLevel {\n      __typename\n      ...apiUserLoyaltyLevel\n    }\n    nextLevel {\n      __typename\n      ...apiUserLoyaltyLevel\n    }\n    value\n  }\n  totals {\n    __typename\n    bonusCard\n    coupons\n    gifts\n  }\n}"

    /**
     * Builds the whole object from one response object and recurses into Progress and Totals
     * through nested readers. If a required field reads as null, the !! throws a
     * NullPointerException and no partial object is returned.
     */
    operator fun invoke(_reader: ResponseReader): ApiUserLoyalty {
      val `__typename` = _reader.readString(RESPONSE_FIELDS[0])!!
      val `progress` =
          _reader.readObject<Progress>(RESPONSE_FIELDS[1]) { reader ->
        Progress(reader)
      }!!
      // Has no !! because totals is optional, so a missing totals object leaves the property null.
      val `totals` =
          _reader.readObject<Totals>(RESPONSE_FIELDS[2]) { reader ->
        Totals(reader)
      }
      return ApiUserLoyalty(
          __typename = `__typename`,
          progress = `progress`,
          totals = `totals`
      )
    }
  }

  /**
   * Holds the current loyalty level as its __typename plus the ApiUserLoyaltyLevel fragment data
   * read from the same response object.
   */
  class CurrentLevel(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CurrentLevel.__typename)
      // Marshals the fragment straight into this writer rather than through writeObject, so the
      // level fields land beside __typename in one object, not under a nested key.
      this@CurrentLevel.fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CurrentLevel) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h *= 31
      h += this.fragments.hashCode()
      return h
    }

    override fun toString(): String = "CurrentLevel(__typename=$__typename, fragments=$fragments)"

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
        "__typename", "__typename", null, false, null),
        ResponseField.forString(
        "__typename", "__typename", null, false, null)
      )

      operator fun invoke(_reader: ResponseReader): CurrentLevel {
        val `__typename` = _reader.readString(RESPONSE_FIELDS[0])!!
        // Gets the same reader rather than a nested one, because the fragment's fields belong to
        // this level object itself.
        val `fragments` = Fragments(_reader)
        return CurrentLevel(
            __typename = `__typename`,
            fragments = `fragments`
        )
      }
    }

    /**
     * Wraps the parsed ApiUserLoyaltyLevel so it can be compared, hashed and written back as a
     * unit.
     */
    class Fragments(
      val apiUserLoyaltyLevel: ApiUserLoyaltyLevel
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        val `apiUserLoyaltyLevel` = this@Fragments.apiUserLoyaltyLevel
        // writeFragment gets the fragment's own marshaller, which writes the level fields into the
        // enclosing object.
        `writer`.writeFragment(`apiUserLoyaltyLevel`.marshaller)
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.apiUserLoyaltyLevel != other.apiUserLoyaltyLevel) return false
        return true
      }

      override fun hashCode(): Int {
        return this.apiUserLoyaltyLevel.hashCode()
      }

      override fun toString(): String = "Fragments(apiUserLoyaltyLevel=$apiUserLoyaltyLevel)"

      companion object {
        /**
         * The single entry is a fragment field keyed on __typename, and readFragment uses it to
         * hand the current reader to the fragment mapper.
         */
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment(
          "__typename", "__typename", null)
        )

        operator fun invoke(_reader: ResponseReader): Fragments {
          // ApiUserLoyaltyLevel.map parses the level fields. If readFragment yields null, the !!
          // throws, so a level without fragment data cannot be built.
          val `apiUserLoyaltyLevel` = _reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ApiUserLoyaltyLevel.map(reader)
          }!!
          return Fragments(
              apiUserLoyaltyLevel = `apiUserLoyaltyLevel`
          )
        }
      }
    }
  }

  /**
   * Same shape as CurrentLevel but a separate type. Progress holds it as nullable, so a response
   * with no next level parses without error.
   */
  class NextLevel(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@NextLevel.__typename)
      this@NextLevel.fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NextLevel) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h *= 31
      h += this.fragments.hashCode()
      return h
    }

    override fun toString(): String = "NextLevel(__typename=$__typename, fragments=$fragments)"

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
        "__typename", "__typename", null, false, null),
        ResponseField.forString(
        "__typename", "__typename", null, false, null)
      )

      operator fun invoke(_reader: ResponseReader): NextLevel {
        val `__typename` = _reader.readString(RESPONSE_FIELDS[0])!!
        val `fragments` = Fragments(_reader)
        return NextLevel(
            __typename = `__typename`,
            fragments = `fragments`
        )
      }
    }

    class Fragments(
      val apiUserLoyaltyLevel: ApiUserLoyaltyLevel
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        val `apiUserLoyaltyLevel` = this@Fragments.apiUserLoyaltyLevel
        `writer`.writeFragment(`apiUserLoyaltyLevel`.marshaller)
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.apiUserLoyaltyLevel != other.apiUserLoyaltyLevel) return false
        return true
      }

      override fun hashCode(): Int {
        return this.apiUserLoyaltyLevel.hashCode()
      }

      override fun toString(): String = "Fragments(apiUserLoyaltyLevel=$apiUserLoyaltyLevel)"

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment(
          "__typename", "__typename", null)
        )

        operator fun invoke(_reader: ResponseReader): Fragments {
          val `apiUserLoyaltyLevel` = _reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ApiUserLoyaltyLevel.map(reader)
          }!!
          return Fragments(
              apiUserLoyaltyLevel = `apiUserLoyaltyLevel`
          )
        }
      }
    }
  }

  /**
   * Holds the user's place between levels: a required current level, an optional next level and a
   * required integer value.
   */
  class Progress(
    val __typename: String,
    val currentLevel: CurrentLevel,
    val nextLevel: NextLevel?,
    val value: Int
  ) {
    /**
     * Writes __typename, currentLevel, nextLevel and value in field order. Each child object
     * supplies its own marshaller, and a null nextLevel is passed as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Progress.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Progress.currentLevel.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Progress.nextLevel?.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Progress.value)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Progress) return false
      if (this.__typename != other.__typename) return false
      if (this.currentLevel != other.currentLevel) return false
      if (this.nextLevel != other.nextLevel) return false
      if (this.value != other.value) return false
      return true
    }

    /**
     * Folds four fields with the multiplier 31, and a null nextLevel adds 0. With hashes 1, 2,
     * null and value 5, the steps are 1, 33, 1023, then 1023*31+5 = 31718.
     */
    override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h *= 31
      h += this.currentLevel.hashCode()
      h *= 31
      h += this.nextLevel?.hashCode() ?: 0
      h *= 31
      h += this.value.hashCode()
      return h
    }

    override fun toString(): String =
        "Progress(__typename=$__typename, currentLevel=$currentLevel, nextLevel=$nextLevel, value=$value)"

    companion object {
      /**
       * Of these four entries, only nextLevel is flagged optional. currentLevel and value must be
       * present or invoke throws.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
        "__typename", "__typename", null, false, null),
        ResponseField.forObject(
        "currentLevel", "currentLevel", null, false, null),
        ResponseField.forObject(
        "nextLevel", "nextLevel", null, true, null),
        ResponseField.forInt(
        "value", "value", null, false, null)
      )

      operator fun invoke(_reader: ResponseReader): Progress {
        val `__typename` = _reader.readString(RESPONSE_FIELDS[0])!!
        // Reads the current level from a nested reader. CurrentLevel(reader) then passes that same
        // nested reader on to its Fragments.
        val `currentLevel` =
            _reader.readObject<CurrentLevel>(RESPONSE_FIELDS[1]) { reader ->
          CurrentLevel(reader)
        }!!
        val `nextLevel` =
            _reader.readObject<NextLevel>(RESPONSE_FIELDS[2]) { reader ->
          NextLevel(reader)
        }
        // readInt returns a nullable value, and the !! makes a missing or null value fail here.
        val `value` = _reader.readInt(RESPONSE_FIELDS[3])!!
        return Progress(
            __typename = `__typename`,
            currentLevel = `currentLevel`,
            nextLevel = `nextLevel`,
            value = `value`
        )
      }
    }
  }

  /**
   * Counts shown with the loyalty data: bonusCard, coupons and gifts, all required integers.
   */
  class Totals(
    val __typename: String,
    val bonusCard: Int,
    val coupons: Int,
    val gifts: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Totals.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Totals.bonusCard)
      writer.writeInt(RESPONSE_FIELDS[2], this@Totals.coupons)
      writer.writeInt(RESPONSE_FIELDS[3], this@Totals.gifts)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Totals) return false
      if (this.__typename != other.__typename) return false
      if (this.bonusCard != other.bonusCard) return false
      if (this.coupons != other.coupons) return false
      if (this.gifts != other.gifts) return false
      return true
    }

    /**
     * Because Int.hashCode() is the value itself, the result equals typenameHash*29791 +
     * bonusCard*961 + coupons*31 + gifts, modulo 2^32. For hash 1 with counts 2, 3 and 4, that
     * gives 31810.
     */
    override fun hashCode(): Int {
      var h = this.__typename.hashCode()
      h *= 31
      h += this.bonusCard.hashCode()
      h *= 31
      h += this.coupons.hashCode()
      h *= 31
      h += this.gifts.hashCode()
      return h
    }

    override fun toString(): String =
        "Totals(__typename=$__typename, bonusCard=$bonusCard, coupons=$coupons, gifts=$gifts)"

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
        "__typename", "__typename", null, false, null),
        ResponseField.forInt(
        "bonusCard", "bonusCard", null, false, null),
        ResponseField.forInt(
        "coupons", "coupons", null, false, null),
        ResponseField.forInt(
        "gifts", "gifts", null, false, null)
      )

      /**
       * Reads the four fields in RESPONSE_FIELDS order, and any null among them throws through !!.
       */
      operator fun invoke(_reader: ResponseReader): Totals {
        val `__typename` = _reader.readString(RESPONSE_FIELDS[0])!!
        val `bonusCard` = _reader.readInt(RESPONSE_FIELDS[1])!!
        val `coupons` = _reader.readInt(RESPONSE_FIELDS[2])!!
        val `gifts` = _reader.readInt(RESPONSE_FIELDS[3])!!
        return Totals(
            __typename = `__typename`,
            bonusCard = `bonusCard`,
            coupons = `coupons`,
            gifts = `gifts`
        )
      }
    }
  }
}
