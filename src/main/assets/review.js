// Shared by review.html, mock_test_review.html and live_exam_review.html (loaded from the asset
// base URL): fetches the page's result (resultPath, under the app's base URL) and shows each
// question with the given and the right answer.
var xhr = new XMLHttpRequest();
xhr.open("GET", AndroidInterface.getBaseUrl() + resultPath);
xhr.setRequestHeader("Authorization", "Bearer " + AndroidInterface.getAccessToken());
xhr.setRequestHeader("X-App-Version", version);
xhr.setRequestHeader("device-id", deviceId);
xhr.onload = function () {
  if (xhr.status != 200) {
    document.getElementById("score").textContent = "Could not load the review";
    return;
  }
  var result = JSON.parse(xhr.responseText);
  // A live exam's result without total_questions: the student did not take it.
  document.getElementById("score").textContent = result.total_questions == null ? "You did not attempt this exam"
      : result.total_correct + " / " + result.total_questions + " correct";
  var list = document.getElementById("questions");
  (result.questions || []).forEach(function (q, n) {
    var div = document.createElement("div");
    div.className = "question";
    var p = document.createElement("p");
    p.textContent = (n + 1) + ". " + q.question;
    div.appendChild(p);
    var given = document.createElement("p");
    given.className = q.answer === q.correct_answer ? "right" : "wrong";
    given.textContent = "Your answer: " + (q.answer == null ? "-" : q.options[q.answer]);
    div.appendChild(given);
    var right = document.createElement("p");
    right.textContent = "Right answer: " + q.options[q.correct_answer];
    div.appendChild(right);
    list.appendChild(div);
  });
};
xhr.send();
