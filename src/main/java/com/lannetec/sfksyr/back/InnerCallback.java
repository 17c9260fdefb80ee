/*
 * Generic callback that receives either a typed response or a Backendless fault.
 */
package com.lannetec.sfksyr.back;

import com.backendless.exceptions.BackendlessFault;

public interface InnerCallback<T> {
  void handleResponse(T response);

  void handleFail(BackendlessFault fault);

}
