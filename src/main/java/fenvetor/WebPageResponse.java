/*
 * Pairs an error text with page data; get_web_page_with_response fills exactly one.
 */
package fenvetor;

public class WebPageResponse
{
   public String response;
   public StringBuilder data;

   public WebPageResponse()
   {
   }

   public WebPageResponse(String response, StringBuilder data)
   {
      this.response = response;
      this.data = data;
   }
}
