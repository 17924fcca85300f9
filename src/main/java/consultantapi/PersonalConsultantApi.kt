/*
 * A Retrofit interface with one suspending GET: the widget id is encoded into the path, and the
 * body is parsed into PersonalConsultantResponse.
 */
package consultantapi

import retrofit2.http.GET
import retrofit2.http.Path
import ru.ixvaza.rest.data.PersonalConsultantResponse

/** The chat widget's settings (its picture and the messengers' links) for a widget id (PersonalConsultantRepository). */
interface PersonalConsultantApi {
    @GET("widget/{id}/settings")
    suspend fun fetchPersonalConsultant(@Path("id") id: String): PersonalConsultantResponse
}
